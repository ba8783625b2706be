package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复核接待处理情况（getFhjdclqk.do），字段名即接口返回的键
 */
public class RightBean6 extends RightBean4 {
}

/*
 * Shared Gson item exposed to the address selector through CityInterface. The id doubles as the
 * city id and the name as the city name, while xzqhdm and nrfldm are passed through unchanged as
 * the region and category codes.
 */
package www.njchh.com.petionpeopleupdate.bean;

import com.mic.adressselectorlib.CityInterface;

/**
 * 证件类型、地址（sjld_wtsd）、内容分类（sjld_nrfl）的通用条目，字段名即服务端的键
 */
public class CommonBean implements CityInterface {
    private String id;
    private String name;
    // 行政区划代码（地址）
    private String xzqhdm;
    // 内容分类代码
    private String nrfldm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 下一级列表的 parentid
     */
    @Override
    public String getCityId() {
        return id;
    }

    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public String getCityXzqhdm() {
        return xzqhdm;
    }

    @Override
    public String getCityNrfldm() {
        return nrfldm;
    }
}

/*
 * Runs a chat-style voice intake. The header picks a question sequence. Each question is added to
 * the ListView as a received message and read aloud by TextToSpeech, and each typed or dictated
 * answer is checked and stored in a YyxfBean. The send button's handler and received() move
 * through the sequence using the shared fields problemSet, count and isToushu. For a selector
 * question, received() attaches a footer view whose confirm callback answers that question and
 * advances count. The final attachment question opens a confirmation popup that matches the type
 * and carries the bean and the file paths that onActivityResult collected.
 */
package www.njchh.com.petionpeopleupdate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lxj.xpopup.XPopup;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tech.gujin.toast.ToastUtil;

import www.njchh.com.petionpeopleupdate.adapter.MsgAdapter;
import www.njchh.com.petionpeopleupdate.adapter.QuestionListAdapter;
import www.njchh.com.petionpeopleupdate.bean.JbBean;
import www.njchh.com.petionpeopleupdate.bean.Msg;
import www.njchh.com.petionpeopleupdate.bean.NrflBean;
import www.njchh.com.petionpeopleupdate.bean.YyxfBean;
import www.njchh.com.petionpeopleupdate.dialog.JianYiPopupView;
import www.njchh.com.petionpeopleupdate.dialog.MyRecognizerDialog;
import www.njchh.com.petionpeopleupdate.dialog.Q1_PopupView;
import www.njchh.com.petionpeopleupdate.dialog.Q2_PopupView;
import www.njchh.com.petionpeopleupdate.dialog.Q3_PopupView;
import www.njchh.com.petionpeopleupdate.dialog.Q4_PopupView;
import www.njchh.com.petionpeopleupdate.utils.FilePathUtils;
import www.njchh.com.petionpeopleupdate.utils.FlyUtil;
import www.njchh.com.petionpeopleupdate.utils.LocationUtil;
import www.njchh.com.petionpeopleupdate.utils.RegExHelper;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;
import www.njchh.com.petionpeopleupdate.view.CheckView;
import www.njchh.com.petionpeopleupdate.view.FuJianView;
import www.njchh.com.petionpeopleupdate.view.JbView;
import www.njchh.com.petionpeopleupdate.view.NrflView;
import www.njchh.com.petionpeopleupdate.view.SfdView;
import www.njchh.com.petionpeopleupdate.view.YytsHeaderView;

public class YytsActivity extends BaseActivity {

    /**
     * Backing list of MsgAdapter. The send handler treats its last element as the question being
     * answered, and removeAllFooterView drops that last element.
     */
    private List<Msg> msgList = new ArrayList<>();
    private List<String> questions = new ArrayList<>();
    private EditText inputText;
    private Button send;
    private ListView msgListView;
    private MsgAdapter adapter;
    RecyclerView question_RecyclerView;
    private QuestionListAdapter question_adapter;
    private TextToSpeech textToSpeech;
    SfdView sfdView;
    SfdView szdView;
    NrflView nrflView;
    JbView jbView;
    CheckView checkView;
    FuJianView fuJianView;
    /**
     * True while a question sequence is running. It is cleared once count reaches the last index
     * of problemSet, and after that count stops advancing.
     */
    Boolean isToushu = false;
    /**
     * Index into problemSetList chosen by the header callback. The attachment footer also reads it
     * to choose which confirmation popup to open.
     */
    int type = 0;
    /**
     * Index of the next question to show from problemSet. After question i is shown it becomes i +
     * 1, except when i is the last index.
     */
    int count = 0;
    String[] problemSet;
    /**
     * These prompt texts are matched character for character by the send handler and by
     * received(), so rewording one silently stops its answer from being stored or its selector
     * footer from appearing.
     */
    String[] problemSet_1 = {"请输入您的姓名", "请输入您的身份证号码", "请输入您的手机号码", "请选择所在地城市", "请输入你目前所在地具体地址", "请选择事发地",  "请输入主要诉求",  "请输入主要事实", "请输入主要理由", "根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置", "是否提交相关附件？"};
    String[] problemSet_2 = {"请输入您的姓名", "请输入您的身份证号码", "请输入您的手机号码", "请选择所在地城市", "请输入你目前所在地具体地址","请输入决定（处理）标题","请输入决定（处理）的单位，不清楚则输入\"不清楚\"", "请选择事发地",  "请输入主要事实", "请输入主要理由", "根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置", "是否提交相关附件？"};
    String[] problemSet_3 = {"请输入您的姓名", "请输入您的身份证号码", "请输入您的手机号码",  "请选择所在地城市", "请输入你目前所在地具体地址", "请输入被反映人姓名", "请输入被反映人单位", "请输入被反映人地址", "请选择被反映人级别", "请输入被反映人职务", "请选择事发地",  "请输入主要诉求", "请输入主要事实", "请输入主要理由", "根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置", "是否提交相关附件？" };
    String[] problemSet_4 = {"请输入您的姓名", "请输入您的身份证号码", "请输入您的手机号码", "请选择所在地城市","请输入你目前所在地具体地址","请输入被反映单位名称", "请选择事发地",  "请输入主要诉求", "请输入主要事实", "请输入主要理由", "根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置", "是否提交相关附件？"};
    /**
     * This sequence holds only free-text questions plus the attachment question, so it is answered
     * entirely through the send button apart from the final footer.
     */
    String[] problemSet_5 = {"请输入您的姓名", "请输入你目前所在地具体地址","请输入意见建议的主题", "请输入您的建议内容", "是否提交相关附件？" };
    /**
     * The list position equals the type value passed by the header, so the order of the add calls
     * below is the mapping from type to question sequence.
     */
    List<String[]> problemSetList = new ArrayList<>();
    YyxfBean yyxfBean;
    ImageView navigation_left_iv;
    TextView navigation_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_yyts);
        /**头部开始**/
        navigation_tv = findViewById(R.id.navigation_tv);
        navigation_tv.setText("语音互动信访");
        navigation_left_iv = findViewById(R.id.navigation_left_iv);
        navigation_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YytsActivity.this.finish();
            }
        });

        /**头部结束**/
        problemSetList.add(problemSet_1);
        problemSetList.add(problemSet_2);
        problemSetList.add(problemSet_3);
        problemSetList.add(problemSet_4);
        problemSetList.add(problemSet_5);
        problemSetList.add(problemSet_1);
        // A first engine is created with no init listener so that the field is non-null.
        // speakChina, called later in onCreate, calls shutdown() on it before replacing it, and
        // the send handler calls isSpeaking() on whatever engine is current.
        textToSpeech = new TextToSpeech(YytsActivity.this, null);
        adapter = new MsgAdapter(YytsActivity.this, R.layout.msg_item, msgList);
        inputText = (EditText) findViewById(R.id.input_text);
        send = (Button) findViewById(R.id.send);
        msgListView = (ListView) findViewById(R.id.msg_list_view);
        msgListView.setAdapter(adapter);
        headerView = new YytsHeaderView(YytsActivity.this) ;
        // Starts or restarts a question sequence. This callback is the only place that sets
        // problemSet and creates yyxfBean, both of which the send handler and every footer
        // callback read.
        headerView.setShowSureBack(new YytsHeaderView.SureBack() {
            @Override
            public void onClick(String str, int type) {
                //在这设置开始信访的各种问题
                if (!isToushu){
                    isToushu = true;
                }
                // Detaches the footers left from an earlier sequence so that selectors from the
                // old questions do not remain under the new ones.
                msgListView.removeFooterView(szdView);
                msgListView.removeFooterView(nrflView);
                msgListView.removeFooterView(sfdView);
                msgListView.removeFooterView(jbView);
                msgListView.removeFooterView(checkView);
                msgListView.removeFooterView(fuJianView);
                //由type决定信访的种类
                YytsActivity.this.type = type;
                // The type supplied by the header must lie in 0..5. Any other value makes
                // problemSetList.get throw.
                problemSet = problemSetList.get(YytsActivity.this.type);
                // For example, after this block count is 1 and problemSet[0] is on screen, so the
                // next confirmed answer shows problemSet[1].
                YytsActivity.this.count=0;
                received(problemSet[count],true,"");
                count++;
                // A new bean is created for every flow. Zz is filled from the LocationUtil
                // callback and from the 所在地城市 answer.
                yyxfBean = new YyxfBean();
                //记录当前位置
                new LocationUtil(YytsActivity.this, new LocationUtil.CallBack() {
                    @Override
                    public void getResult(String address) {
                        yyxfBean.setZz(address);
                    }
                });
            }
        });
        msgListView.addHeaderView(headerView);
        // Fills the input with 不清楚 and routes it through the normal send handler, so the same
        // checks apply. On the name question, for instance, the value is stored as 匿名.
        send_bqc_Button = (Button) findViewById(R.id.send_bqc);
        send_bqc_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setText("不清楚");
                send.performClick();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断文字是否讲解完成
                if (textToSpeech.isSpeaking()){
                    ToastUtil.show("请先听完语音，再进行相关操作");
                    return;
                }

                String content = inputText.getText().toString();
                // Empty input is ignored with no message, and nothing advances.
                if (!"".equals(content)) {
                    // The answer is matched to the last message in the list by its exact text.
                    // Only free-text prompts land here, because selector prompts are answered by
                    // their footer callbacks.
                    Msg msg = msgList.get(msgList.size()-1);
                    //在这里判断是否符合规则
                    if (msg.getContent().equals("请输入您的姓名")){
                        if (content.equals("不清楚")){
                            content = "匿名";
                        }
                        yyxfBean.setXm(content);
                    }
                    if (msg.getContent().equals("请输入您的身份证号码")){
                        // A failed check returns before anything is recorded or advanced, so the
                        // same question stays pending and the user can retry.
                        if (!RegExHelper.isIdCard(content)){
                            ToastUtil.show("请核实身份证号码");
                            return;
                        }
                        yyxfBean.setZjhm(content);
                    }
                    if (msg.getContent().equals("请输入您的手机号码")){
                        if (!RegExHelper.checkMobile(content)){
                            ToastUtil.show("请核实手机号码");
                            return;
                        }
                        yyxfBean.setSjh(content);
                    }
                    if (msg.getContent().equals("请输入意见建议的主题")){
                        yyxfBean.setJyzt(content);
                    }
                    if (msg.getContent().equals("请输入您的建议内容")){
                        yyxfBean.setJynr(content);
                    }
                    if (msg.getContent().equals("请输入主要诉求")){
                        yyxfBean.setZysq(content);
                    }
                    if (msg.getContent().equals("请输入主要事实")){
                        yyxfBean.setZyss(content);
                    }
                    if (msg.getContent().equals("请输入主要理由")){
                        yyxfBean.setZyly(content);
                    }
                    if (msg.getContent().equals("请输入被反映单位名称")){
                        yyxfBean.setBfydwmc(content);
                    }
                    if (msg.getContent().equals("请输入被反映人姓名")){
                        yyxfBean.setBfyr_xm(content);
                    }
                    if (msg.getContent().equals("请输入被反映人单位")){
                        yyxfBean.setBfyr_dw(content);
                    }
                    if (msg.getContent().equals("请输入被反映人地址")){
                        yyxfBean.setBfyr_dz(content);
                    }
                    if (msg.getContent().equals("请输入被反映人职务")){
                        yyxfBean.setBfyr_zw(content);
                    }
                    if (msg.getContent().equals("请输入决定（处理）标题")){
                        yyxfBean.setCl_bt(content);
                    }
                    if (msg.getContent().equals("请输入决定（处理）的单位，不清楚则输入\"不清楚\"")){
                        yyxfBean.setCl_dw(content);
                    }
                    if (msg.getContent().equals("请输入你目前所在地具体地址")){
                        yyxfBean.setXxzz(content);
                    }

                    // Order matters here: the answer is echoed as a sent message first, then the
                    // question at index count is shown, and only then is count moved on.
                    moveEvent();
                    inputText.setText("");
                    send(content,false);
                    // Trace for problemSet_1, which has 11 entries: when count is 10, the
                    // attachment question at index 10 is shown, length equals count + 1, so
                    // isToushu becomes false and count stays at 10.
                    received(problemSet[count],true,"");
                    if (isToushu){
                        if (problemSet.length == count+1){
                            isToushu = false;
                        }else{
                            count++;
                        }
                    }else{
                        received("调接口，返回问题答案",true,"");
                    }
                }
            }
        });
        // Replaces the engine created above with one set to Locale.CHINA and reads the welcome
        // line once it is ready.
        speakChina("欢迎使用语音互动信访，互动过程中请讲普通话");
        yuyuinButton = (Button) findViewById(R.id.yuyin_speak);
        // Opens the dictation dialog straight away. The recognised text is appended to the input
        // box rather than sent.
        yuyuinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSpeech(YytsActivity.this);
            }
        });
        LinearLayout_yyts_bottom = findViewById(R.id.LinearLayout_yyts_bottom);
        // The input bar starts hidden. received() shows it only while the current prompt asks for
        // typed input.
        hide_Bottom(true);
    }

    public void hide_Bottom(Boolean isHide){
        if (isHide){
            LinearLayout_yyts_bottom.setVisibility(View.GONE);
        }else{
            LinearLayout_yyts_bottom.setVisibility(View.VISIBLE);
        }
    }

    Button send_bqc_Button;
    Button yuyuinButton;
    ViewGroup LinearLayout_yyts_bottom;


    /**
     * Opens dictation only when RECORD_AUDIO is already granted. Otherwise it sends a permission
     * request with code 100 and does not open the dialog itself.
     */
    public void speakEvent() {
        if (AndPermission.hasPermission(YytsActivity.this, Manifest.permission.RECORD_AUDIO)) {
            initSpeech(YytsActivity.this);
        } else {
            AndPermission.with(YytsActivity.this)
                    .requestCode(100)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .send();
        }
    }

    /**
     * Adds a message of type 1 to the list. isSpeak decides whether the text is also read aloud,
     * and reading it with QUEUE_FLUSH cuts off any prompt still playing.
     */
    public void send(String str,Boolean isSpeak) {
        Msg msg = new Msg(str, 1);
        msgList.add(msg);
        adapter.notifyDataSetChanged();//当有新消息时，刷新消息列表的显示
        if (isSpeak) {
            textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }
        msgListView.setSelection(msgList.size());//将消息列表定位到最底端
    }

    YytsHeaderView headerView;
    /**
     * Appends a bot message and reads it aloud. If errorStr is non-empty, errorStr is read instead
     * of body. Passing null for errorStr would throw at length(), so callers pass "" when there is
     * no error. Depending on the exact text of body, it then attaches a selector footer and shows
     * or hides the input bar.
     */
    public void received(String body, Boolean speak, String errorStr) {
        Msg msg = new Msg(body, Msg.TYPE_RECEIVED);
        msgList.add(msg);
        adapter.notifyDataSetChanged();//当有新消息时，刷新消息列表的显示
        msgListView.setSelection(msgList.size());//将消息列表定位到最底端
        if (speak) {
            if (errorStr.length() == 0) {
                textToSpeech.speak(body, TextToSpeech.QUEUE_FLUSH, null);
            } else {
                textToSpeech.speak(errorStr, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        // The city selector stores both the name and its id. Its callback advances the sequence
        // the same way the send handler does: echo, show problemSet[count], then increment unless
        // at the last index.
        if (body.equals("请选择所在地城市")){
            szdView = new SfdView(this);
            szdView.setShowSureBack(new SfdView.SureBack() {
                @Override
                public void sureStrEvent(String str, String id) {
                    send(str, false);
                    received(problemSet[count], true, "");
                    yyxfBean.setZz(str);
                    yyxfBean.setZzdm(id);
                    if (isToushu) {
                        if (problemSet.length == count + 1) {
                            isToushu = false;
                            received("调接口，返回信访件编号", true, "");
                        } else {
                            count++;
                        }
                    }
                    // The footer removes itself once answered, so each selector can be confirmed
                    // only once per prompt.
                    msgListView.removeFooterView(szdView);
                }
            });
            msgListView.addFooterView(szdView);
        }
        if (body.equals("请选择问题分类")){
            nrflView = new NrflView(this);
            nrflView.setShowSureBack(new NrflView.SureBack() {
                @Override
                public void onClick(NrflBean.MsgBean bean, int type) {
                    send(bean.getName(), false);
                    received(problemSet[count], true, "");
                    yyxfBean.setWtfl(bean.getName());
                    yyxfBean.setWtfldm(bean.getNrfldm());
                    if (isToushu) {
                        if (problemSet.length == count + 1) {
                            isToushu = false;
                            received("调接口，返回信访件编号", true, "");
                        } else {
                            count++;
                        }
                    }else{
                        received("调接口，返回问题答案", true, "");
                    }
                    msgListView.removeFooterView(nrflView);
                }
            });
            msgListView.addFooterView(nrflView);
        }
        // The event-location selector writes Sfd and Sfddm. These feed the spoken summaries built
        // by the attachment footer.
        if (body.equals("请选择事发地")){
            sfdView = new SfdView(this);
            sfdView.setShowSureBack(new SfdView.SureBack() {
                @Override
                public void sureStrEvent(String str, String id) {
                    send(str, false);
                    received(problemSet[count], true, "");
                    yyxfBean.setSfd(str);
                    yyxfBean.setSfddm(id);
                    if (isToushu) {
                        if (problemSet.length == count + 1) {
                            isToushu = false;
                            received("调接口，返回信访件编号", true, "");
                        } else {
                            count++;
                        }
                    }
                    msgListView.removeFooterView(sfdView);
                }
            });
            msgListView.addFooterView(sfdView);
        }
        // Only problemSet_3 contains this prompt. The chosen level's name and id are stored in the
        // bean.
        if (body.equals("请选择被反映人级别")){
            jbView = new JbView(this);
            jbView.setShowSureBack(new JbView.SureBack() {
                @Override
                public void onClick(JbBean.MsgBean bean, int type) {
                    send(bean.getName(), false);
                    received(problemSet[count], true, "");
                    yyxfBean.setBfyr_jb(bean.getName());
                    yyxfBean.setBfyr_jbdm(bean.getId());
                    if (isToushu) {
                        if (problemSet.length == count + 1) {
                            isToushu = false;
                            received("调接口，返回信访件编号", true, "");
                        } else {
                            count++;
                        }
                    }else{
                        received("调接口，返回问题答案", true, "");
                    }
                    msgListView.removeFooterView(jbView);
                }
            });
            msgListView.addFooterView(jbView);
        }
        //补充信息
        if (body.equals("根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置")){
            checkView = new CheckView(YytsActivity.this, null);
            checkView.setShowSureBack(new CheckView.SureBack() {
                @Override
                public void sureStrEvent(String str) {
                    send(str, false);
                    received(problemSet[count], true, "");
                    moveEvent();
                    if (isToushu){
                        if (problemSet.length == count+1){
                            isToushu = false;
                        }else{
                            count++;
                        }
                    }else{
                        received("调接口，返回问题答案",true,"");
                    }
                    msgListView.removeFooterView(checkView);
                }

                @Override
                public void sureEvent(Boolean sfyfhyjs, Boolean fysfsl, Boolean sfyjxxzfy, Boolean zcjgsfysl, Boolean sfyygk) {
                    yyxfBean.setBool_sfyfhyjs(sfyfhyjs);
                    yyxfBean.setBool_fysfsl(fysfsl);
                    yyxfBean.setBool_sfyjxxzfy(sfyjxxzfy);
                    yyxfBean.setBool_zcjgsfysl(zcjgsfysl);
                    yyxfBean.setBool_sfyygk(sfyygk);
                }
            });
            msgListView.addFooterView(checkView);
            // The adapter count includes the header and footers, so selecting that position
            // scrolls past the last message and brings the tall footer into view.
            int position  = msgListView. getAdapter().getCount();
            msgListView.setSelectionFromTop(position, 0);
        }
        // The confirm callback dispatches on type. Types 0 and 5 open Q1, type 1 opens Q2, type 2
        // opens Q3, type 3 opens Q4, and type 4 opens JianYiPopupView. Each popup gets the same
        // bean and the attachment paths.
        if (body.equals( "是否提交相关附件？")){
            fuJianView = new FuJianView(this);
            fuJianView.setShowSureBack(new FuJianView.SureBack() {
                @Override
                public void sureStrEvent(String str) {
                    if (type == 0 ||  type==5) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("请您核实下投诉信息:");
                        // Builds the summary that is read aloud. StringBuilder appends the text
                        // "null" for any bean field that was never set during this sequence.
                        stringBuilder.append("目前所在地具体地址").append(yyxfBean.getXxzz()).append(",事发地在").append(yyxfBean.getSfd()).append(",主要诉求：").append(yyxfBean.getZysq()).append(",主要事实：").append(yyxfBean.getZyss()).append(",主要理由：").append(yyxfBean.getZyly());
                        // speak is the parameter of the received() call that created this footer,
                        // captured by the callback, so the summary is read aloud only if that
                        // prompt was spoken.
                        if (speak){
                            textToSpeech.speak(stringBuilder.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                        Q1_PopupView q1PopupView = new Q1_PopupView(YytsActivity.this);
                        q1PopupView.setShowSureBack(new Q1_PopupView.SureBack() {
                            @Override
                            public void speakPanchong() {
                                speakpc("请阅读重复投诉提醒，如需要继续提交信息，请选择是");
                            }

                            @Override
                            public void sureLastEvent(String str, String errorStr) {
                                q1PopupView.dismiss();
                                removeAllFooterView();
                                received(str, true, errorStr);
                            }

                            @Override
                            public void cancelEvent() {
                                q1PopupView.dismiss();
                            }

                            @Override
                            public void sureStrEvent(YyxfBean yyxfBean) {

                            }
                        });
                        // This assigns the list reference, not a copy, so the bean and the
                        // attachment view share one path list, and the popup then receives that
                        // same bean object.
                        yyxfBean.mSelectPath = fuJianView.mSelectPath;
                        q1PopupView.yyxfBean = yyxfBean;
                        new XPopup.Builder(YytsActivity.this).hasShadowBg(true).asCustom(q1PopupView).show();
                    }
                    if (type==1){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("请您核实下投诉信息:");
                        stringBuilder.append("目前所在地具体地址").append(yyxfBean.getXxzz()).append(",决定或处理标题：").append(yyxfBean.getCl_bt()).append(",决定或处理的单位：").append(yyxfBean.getCl_dw()).append(",问题分类：").append(yyxfBean.getWtfl()).append(",事发地：").append(yyxfBean.getSfd()).append(",主要事实：").append(yyxfBean.getZyss()).append(",主要理由：").append(yyxfBean.getZyly());
                        if (speak){
                            textToSpeech.speak(stringBuilder.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                        Q2_PopupView q2PopupView = new Q2_PopupView(YytsActivity.this);
                        q2PopupView.setShowSureBack(new Q2_PopupView.SureBack() {
                            @Override
                            public void speakPanchong() {
                                speakpc("请阅读重复投诉提醒，如需要继续提交信息，请选择是");
                            }

                            @Override
                            public void sureLastEvent(String str, String errorStr) {
                                q2PopupView.dismiss();
                                removeAllFooterView();
                                received(str, true, errorStr);
                            }

                            @Override
                            public void cancelEvent() {
                                q2PopupView.dismiss();
                            }

                            @Override
                            public void sureStrEvent(YyxfBean yyxfBean) {

                            }
                        });
                        yyxfBean.mSelectPath = fuJianView.mSelectPath;
                        q2PopupView.yyxfBean = yyxfBean;

                        new XPopup.Builder(YytsActivity.this).hasShadowBg(true).asCustom(q2PopupView).show();
                    }
                    if (type==2){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("请您核实下投诉信息:");
                        stringBuilder.append("目前所在地具体地址").append(yyxfBean.getXxzz()).append(",被反映人姓名：").append(yyxfBean.getBfyr_xm()).append(",被反映人单位：").append(yyxfBean.getBfyr_dw()).append(",被反映人地址：").append(yyxfBean.getBfyr_dz()).append(",被反映人级别：").append(yyxfBean.getBfyr_jb()).append(",反映人职务：").append(yyxfBean.getBfyr_zw()).append(",事发地：").append(yyxfBean.getSfd()).append(",主要事实：").append(yyxfBean.getZyss()).append(",主要理由：").append(yyxfBean.getZyly());
                        if (speak){
                            textToSpeech.speak(stringBuilder.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                        Q3_PopupView q3PopupView = new Q3_PopupView(YytsActivity.this);
                        q3PopupView.setShowSureBack(new Q3_PopupView.SureBack() {
                            @Override
                            public void speakPanchong() {
                                speakpc("请阅读重复投诉提醒，如需要继续提交信息，请选择是");
                            }

                            @Override
                            public void sureLastEvent(String str, String errorStr) {
                                q3PopupView.dismiss();
                                removeAllFooterView();
                                received(str, true, errorStr);
                            }

                            @Override
                            public void cancelEvent() {
                                q3PopupView.dismiss();
                            }

                            @Override
                            public void sureStrEvent(YyxfBean yyxfBean) {

                            }
                        });
                        yyxfBean.mSelectPath = fuJianView.mSelectPath;
                        q3PopupView.yyxfBean = yyxfBean;
                        new XPopup.Builder(YytsActivity.this).hasShadowBg(true).asCustom(q3PopupView).show();
                    }
                    if (type==3){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("请您核实下投诉信息:");
                        stringBuilder.append("目前所在地具体地址").append(yyxfBean.getXxzz()).append(",被反映单位名称：").append(yyxfBean.getBfydwmc()).append(",事发地在").append(yyxfBean.getSfd()).append(",主要诉求：").append(yyxfBean.getZysq()).append(",主要事实：").append(yyxfBean.getZyss()).append(",主要理由：").append(yyxfBean.getZyly());
                        if (speak){
                            textToSpeech.speak(stringBuilder.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                        Q4_PopupView q4PopupView = new Q4_PopupView(YytsActivity.this);
                        q4PopupView.setShowSureBack(new Q4_PopupView.SureBack() {
                            @Override
                            public void speakPanchong() {
                                speakpc("请阅读重复投诉提醒，如需要继续提交信息，请选择是");
                            }

                            @Override
                            public void sureLastEvent(String str, String errorStr) {
                                q4PopupView.dismiss();
                                removeAllFooterView();
                                received(str, true, errorStr);
                            }

                            @Override
                            public void cancelEvent() {
                                q4PopupView.dismiss();
                            }

                            @Override
                            public void sureStrEvent(YyxfBean yyxfBean) {

                            }
                        });
                        yyxfBean.mSelectPath = fuJianView.mSelectPath;
                        q4PopupView.yyxfBean = yyxfBean;
                        new XPopup.Builder(YytsActivity.this).hasShadowBg(true).asCustom(q4PopupView).show();
                    }

                    if (type ==4){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("请您核实下意见建议信息:");
                        stringBuilder.append("目前所在地具体地址").append(yyxfBean.getXxzz()).append(",意见建议的主题：").append(yyxfBean.getJyzt()).append(",建议内容:").append(yyxfBean.getJynr());
                        if (speak){
                            textToSpeech.speak(stringBuilder.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                        JianYiPopupView jianYiPopupView = new JianYiPopupView(YytsActivity.this);
                        jianYiPopupView.setShowSureBack(new JianYiPopupView.SureBack() {
                            @Override
                            public void speakPanchong() {
                                speakpc("请阅读重复投诉提醒，如需要继续提交信息，请选择是");
                            }

                            @Override
                            public void sureLastEvent(String str, String errorStr) {
                                jianYiPopupView.dismiss();
                                removeAllFooterView();
                                received(str, true, errorStr);
                            }

                            @Override
                            public void cancelEvent() {
                                jianYiPopupView.dismiss();
                            }

                            @Override
                            public void sureStrEvent(YyxfBean yyxfBean) {

                            }
                        });
                        yyxfBean.mSelectPath = fuJianView.mSelectPath;
                        jianYiPopupView.yyxfBean = yyxfBean;
                        new XPopup.Builder(YytsActivity.this).hasShadowBg(true).asCustom(jianYiPopupView).show();
                    }
                }
            });
            msgListView.addFooterView(fuJianView);
        }
        // The input bar is shown only for prompts beginning with 请输入. Selector and attachment
        // prompts hide it, so they can be answered only through their footers.
        if (body.startsWith("请输入")){
            hide_Bottom(false);
        }else{
            hide_Bottom(true);
        }
        if (body.startsWith("您的信访件")){
            hide_Bottom(true);
        }

        // Scrolls past the footer just attached, if any, so the newest prompt or selector is what
        // the user sees.
        int position  = msgListView. getAdapter().getCount();
        msgListView.setSelectionFromTop(position, 0);
        moveEvent();
    }

    /**
     * Shuts down the current engine and assigns a new one to the textToSpeech field. str is spoken
     * only after initialisation succeeds. An unsupported Chinese locale shows a toast, but speech
     * is still attempted.
     */
    private void speakChina(final String str) {
        textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(YytsActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    // setLanguage can also return LANG_COUNTRY_VAR_AVAILABLE, which this check
                    // does not accept, so that result shows the toast as well.
                    if (result != TextToSpeech.LANG_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        ToastUtil.show("不支持当前语言！");
                    }
                    textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the engine before the activity goes away. Any speech still in progress stops.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Reads the text with QUEUE_FLUSH, interrupting whatever prompt is currently playing.
     */
    public void speakpc(String str) {
        textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Builds a new recognizer dialog on every call and sets Mandarin Chinese with two silence
     * limits. Results are appended to inputText, and the user still has to press send.
     */
    public void initSpeech(final Context context) {
        MyRecognizerDialog mIat = new MyRecognizerDialog(context, null);
        //设置听写参数
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "5000");
        mIat.setParameter("vad_eos", "10000");
        // Relies on the dialog view containing a view tagged textlink. If that tag is absent,
        // findViewWithTag returns null and the next line throws.
        TextView textLink = (TextView) mIat.getA().findViewWithTag("textlink");
        textLink.setText("示例公司");
        // setFlags replaces every paint flag with SUBPIXEL_TEXT_FLAG alone, which clears the
        // underline and anti-alias flags on the link text.
        textLink.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        textLink.setEnabled(false);

        //设置回调接口，识别结果追加到输入框
        mIat.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Only partial results are appended, and the chunk marked as last is skipped.
                // Dictating twice without sending joins both results in the box.
                if (!isLast) {
                    String text = FlyUtil.parseVoice(recognizerResult.getResultString());
                    inputText.setText(String.valueOf(inputText.getText()) + text);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        mIat.show();
    }


    /**
     * Request codes used when starting the image picker and the file chooser. They must match the
     * cases in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int TAKE_FILE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The five-attachment cap is checked before the loop and again for each
                    // selected path. The picker hands back the whole selection, the passed-in one
                    // included, so it replaces the list rather than adding to it.
                    if (fuJianView.mSelectPath.size()>=5){
                        ToastUtil.show("附件数目不能超过5个");
                        return;
                    }
                    fuJianView.mSelectPath.clear();
                    // select_result is read again on each pass, and every path is checked against
                    // the five-item cap before it is added.
                    for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                        if (fuJianView.mSelectPath.size()>=5){
                            ToastUtil.show("附件数目不能超过5个");
                            break;
                        }
                        File file = new File(data.getStringArrayListExtra("select_result").get(i));
                        if (file.getName().length() > 25) {
                            fuJianView.mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
                        } else {
                            fuJianView.mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
                        }
                    }
                    // Refreshes the attachment grid so that the replaced list is drawn.
                    fuJianView.mGridViewAdapter.notifyDataSetChanged();
                }
                break;

            case TAKE_FILE:
                if (resultCode == RESULT_OK) {
                    // The file branch resolves the chosen Uri to a path, measures it, and then
                    // checks it in a fixed order: blocked suffix, the five-item cap, empty file,
                    // then a size limit of 2 × 1024 × 1024 = 2,097,152 bytes.
                    Uri uri = data.getData();
                    try {
                        String img_path = FilePathUtils.getImageOrFileAbsolutePath(this, uri);
                        File file = new File(img_path);
                        FileInputStream fis = new FileInputStream(img_path);
                        // For a file opened with FileInputStream, available() gives the bytes left
                        // to read, which is the whole size at this point. A 3 MiB file (3,145,728
                        // bytes) would fail the 2,097,152-byte limit below.
                        long size = fis.available();
                        fis.close();
                        Log.e("sdc", "文件大小:" + size);
                        Log.e("sdc", "文件地址:" + img_path);
                        // The blocked suffixes come from the illegalSuffix array resource, so they
                        // can change without editing this code.
                        String[] blackList = getResources().getStringArray(R.array.illegalSuffix);
                        if (StrLegalJudgeUtil.checkEndsWithInStringArray(file.getName(), blackList)) {
                            ToastUtil.show("文件格式不正确禁止上传！");
                            return;
                        }
                        if (fuJianView.mSelectPath.size() >= 5) {
                            ToastUtil.show("附件最多只能上传5个");
                            return;
                        }
                        if (size == 0) {
                            ToastUtil.show("文件没有内容禁止上传！");
                            return;
                        }
                        if (size > 1024 * 1024 * 2) {
                            ToastUtil.show("请控制附件大小在2M之内");
                            return;
                        }

                        // Unlike the picker branch, this adds one path to the existing list rather
                        // than replacing the list.
                        fuJianView.mSelectPath.add(img_path);
                        fuJianView.mGridViewAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("sdc", "异常" + e.toString());
                    }
                }
                break;
        }
    }

    /**
     * Refreshes the chat list and jumps to its end. Passing the list size selects a position past
     * the last message.
     */
    public void moveEvent() {
        adapter.notifyDataSetChanged();//当有新消息时，刷新消息列表的显示
        msgListView.setSelection(msgList.size());//将消息列表定位到最底端
    }

    /**
     * Detaches the selector footers once a popup has finished. It then drops the last message,
     * which is the pending prompt, without notifying the adapter, so the display refresh is left
     * to the received() call that always follows it.
     */
    public void removeAllFooterView(){
        msgListView.removeFooterView(szdView);
        msgListView.removeFooterView(nrflView);
        msgListView.removeFooterView(sfdView);
        msgListView.removeFooterView(checkView);
        msgListView.removeFooterView(fuJianView);
        msgList.remove(msgList.size()-1);
    }
}

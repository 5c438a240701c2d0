/*
 * Plain data holder for one self-chosen 4G add-on (type, quantity, price, overage text, sharing
 * text, order SMS command, order function code), plus a fixed catalogue of such add-ons. Each of
 * the four static methods builds a fresh list of new instances filled through the setters with
 * hard-coded values and returns it. Nothing static is shared between calls, so a caller may edit
 * or reorder the returned list without affecting later calls. All values are strings, so any
 * arithmetic on price or quantity needs parsing by the caller.
 */
package zz.dela.cmcc.traffic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 4G自选单套餐实体
 *
 */
public class FourGChooseMealBySelfModel {

    private String TYPE; // 4G类型（语音通话，上网流量，短信，彩信四类）
    /**
     * Holds the bundle quantity for every type, not only minutes: minute counts for voice, volume
     * strings such as "500M" or "1G" for data, and message counts for SMS and MMS.
     */
    private String MINUTES; // 分钟
    /**
     * Price as a whole-number string such as "28"; callers must parse it before comparing or
     * summing.
     */
    private String MONEY; // 价格
    private String PLAYFOREIGN; // 套餐外资费
    /**
     * The voice, SMS and MMS lists below set this to an empty string rather than null, and only
     * the data list fills it, so display code can test for emptiness without a null check.
     */
    private String MANY_TERMINALS_SHARING; // 多终端共享
    private String SMS_CODE;//订购短信指令
    private String PACKAGE_CODE;//订购功能码

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMINUTES() {
        return MINUTES;
    }

    public void setMINUTES(String MINUTES) {
        this.MINUTES = MINUTES;
    }

    public String getMONEY() {
        return MONEY;
    }

    public void setMONEY(String MONEY) {
        this.MONEY = MONEY;
    }

    public String getPLAYFOREIGN() {
        return PLAYFOREIGN;
    }

    public void setPLAYFOREIGN(String PLAYFOREIGN) {
        this.PLAYFOREIGN = PLAYFOREIGN;
    }

    public String getMANY_TERMINALS_SHARING() {
        return MANY_TERMINALS_SHARING;
    }

    public void setMANY_TERMINALS_SHARING(String MANY_TERMINALS_SHARING) {
        this.MANY_TERMINALS_SHARING = MANY_TERMINALS_SHARING;
    }

    public String getSMS_CODE() {
        return SMS_CODE;
    }

    public void setSMS_CODE(String SMS_CODE) {
        this.SMS_CODE = SMS_CODE;
    }

    public String getPACKAGE_CODE() {
        return PACKAGE_CODE;
    }

    public void setPACKAGE_CODE(String PACKAGE_CODE) {
        this.PACKAGE_CODE = PACKAGE_CODE;
    }

    // 获取语音通话信息
    public static List<FourGChooseMealBySelfModel> getVoiceCallsData(){
        // Builds eight voice entries on every call, and the list order is the order of the add
        // calls, which rises by price from 28 to 408.
        List<FourGChooseMealBySelfModel> dataList = new ArrayList<>();
        FourGChooseMealBySelfModel model = new FourGChooseMealBySelfModel();
        model.setTYPE("4G语音通话");
        model.setMINUTES("50");
        model.setMONEY("28");
        model.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model.setMANY_TERMINALS_SHARING("");
        model.setSMS_CODE("KT4GYY28");
        model.setPACKAGE_CODE("999911111510028001");
        dataList.add(model);

        FourGChooseMealBySelfModel model3 = new FourGChooseMealBySelfModel();
        model3.setTYPE("4G语音通话");
        model3.setMINUTES("200");
        model3.setMONEY("48");
        model3.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model3.setMANY_TERMINALS_SHARING("");
        model3.setSMS_CODE("KT4GYY48");
        model3.setPACKAGE_CODE("999911111510048001");
        dataList.add(model3);

        // This entry and the one before both carry "200" minutes and differ only in price and
        // codes, so MINUTES alone does not identify a voice entry; SMS_CODE or PACKAGE_CODE does.
        FourGChooseMealBySelfModel model4 = new FourGChooseMealBySelfModel();
        model4.setTYPE("4G语音通话");
        model4.setMINUTES("200");
        model4.setMONEY("58");
        model4.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model4.setMANY_TERMINALS_SHARING("");
        model4.setSMS_CODE("KT4GYY58");
        model4.setPACKAGE_CODE("999911111510058001");
        dataList.add(model4);

        // The numbers in the variable names (model2, model13 and so on) do not match list
        // positions; only the sequence of add calls sets where an entry lands, here fourth.
        FourGChooseMealBySelfModel model2 = new FourGChooseMealBySelfModel();
        model2.setTYPE("4G语音通话");
        model2.setMINUTES("500");
        model2.setMONEY("88");
        model2.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model2.setMANY_TERMINALS_SHARING("");
        model2.setSMS_CODE("KT4GYY88");
        model2.setPACKAGE_CODE("999911111510088001");
        dataList.add(model2);

        FourGChooseMealBySelfModel model13 = new FourGChooseMealBySelfModel();
        model13.setTYPE("4G语音通话");
        model13.setMINUTES("1000");
        model13.setMONEY("168");
        model13.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model13.setMANY_TERMINALS_SHARING("");
        model13.setSMS_CODE("KT4GYY168");
        model13.setPACKAGE_CODE("999911111510168001");
        dataList.add(model13);

        FourGChooseMealBySelfModel model5 = new FourGChooseMealBySelfModel();
        model5.setTYPE("4G语音通话");
        model5.setMINUTES("2000");
        model5.setMONEY("238");
        model5.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model5.setMANY_TERMINALS_SHARING("");
        model5.setSMS_CODE("KT4GYY238");
        model5.setPACKAGE_CODE("999911111510238001");
        dataList.add(model5);

        FourGChooseMealBySelfModel model6 = new FourGChooseMealBySelfModel();
        model6.setTYPE("4G语音通话");
        model6.setMINUTES("3000");
        model6.setMONEY("328");
        model6.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model6.setMANY_TERMINALS_SHARING("");
        model6.setSMS_CODE("KT4GYY328");
        model6.setPACKAGE_CODE("999911111510328001");
        dataList.add(model6);

        FourGChooseMealBySelfModel model7 = new FourGChooseMealBySelfModel();
        model7.setTYPE("4G语音通话");
        model7.setMINUTES("4000");
        model7.setMONEY("408");
        model7.setPLAYFOREIGN("套餐外资费0.19元/分钟");
        model7.setMANY_TERMINALS_SHARING("");
        model7.setSMS_CODE("KT4GYY408");
        model7.setPACKAGE_CODE("999911111510408001");
        dataList.add(model7);

        // Returns the eight entries, from "50" minutes for "28" up to "4000" minutes for "408".
        return dataList;


    }

    // 获取上网流量信息
    public static List<FourGChooseMealBySelfModel> getInternetTrafficData(){
        // Builds eight data entries per call, added in rising price order from "30" to "280".
        List<FourGChooseMealBySelfModel> dataList = new ArrayList<>();
        FourGChooseMealBySelfModel model = new FourGChooseMealBySelfModel();
        model.setTYPE("4G上网流量");
        // Quantities here carry a unit suffix, M or G, so they cannot be parsed as plain integers,
        // and comparing "500M" with "1G" needs the unit taken into account.
        model.setMINUTES("500M");
        model.setMONEY("30");
        model.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        // Every data entry repeats the same sharing text, and this is the only list where
        // MANY_TERMINALS_SHARING is not empty.
        model.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model.setSMS_CODE("KT4GLL30");
        model.setPACKAGE_CODE("999912121500030001");
        dataList.add(model);

        FourGChooseMealBySelfModel model2 = new FourGChooseMealBySelfModel();
        model2.setTYPE("4G上网流量");
        model2.setMINUTES("700M");
        model2.setMONEY("40");
        model2.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model2.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model2.setSMS_CODE("KT4GLL40");
        model2.setPACKAGE_CODE("999912121500040002");
        dataList.add(model2);

        FourGChooseMealBySelfModel model3 = new FourGChooseMealBySelfModel();
        model3.setTYPE("4G上网流量");
        model3.setMINUTES("1G");
        model3.setMONEY("50");
        model3.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model3.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model3.setSMS_CODE("KT4GLL50");
        model3.setPACKAGE_CODE("999912121500050002");
        dataList.add(model3);

        FourGChooseMealBySelfModel model4 = new FourGChooseMealBySelfModel();
        model4.setTYPE("4G上网流量");
        model4.setMINUTES("2G");
        model4.setMONEY("70");
        model4.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model4.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model4.setSMS_CODE("KT4GLL70");
        model4.setPACKAGE_CODE("999912121500070002");
        dataList.add(model4);

        FourGChooseMealBySelfModel model5 = new FourGChooseMealBySelfModel();
        model5.setTYPE("4G上网流量");
        model5.setMINUTES("3G");
        model5.setMONEY("100");
        model5.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model5.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model5.setSMS_CODE("KT4GLL100");
        model5.setPACKAGE_CODE("999912121500100002");
        dataList.add(model5);

        FourGChooseMealBySelfModel model6 = new FourGChooseMealBySelfModel();
        model6.setTYPE("4G上网流量");
        model6.setMINUTES("4G");
        model6.setMONEY("130");
        model6.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model6.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model6.setSMS_CODE("KT4GLL130");
        model6.setPACKAGE_CODE("999912121500130002");
        dataList.add(model6);

        FourGChooseMealBySelfModel model7 = new FourGChooseMealBySelfModel();
        model7.setTYPE("4G上网流量");
        model7.setMINUTES("6G");
        model7.setMONEY("180");
        model7.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model7.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model7.setSMS_CODE("KT4GLL180");
        model7.setPACKAGE_CODE("999912121500180002");
        dataList.add(model7);

        FourGChooseMealBySelfModel model8 = new FourGChooseMealBySelfModel();
        model8.setTYPE("4G上网流量");
        model8.setMINUTES("11G");
        model8.setMONEY("280");
        model8.setPLAYFOREIGN("0.29元/M，提供10元100M加油包供选择");
        model8.setMANY_TERMINALS_SHARING("允许增加不超过4个共享终端，每增加一个，每月收取10元功能费");
        model8.setSMS_CODE("KT4GLL280");
        model8.setPACKAGE_CODE("999912121500280002");
        dataList.add(model8);

        return dataList;

    }

    // 获取短信信息
    public static List<FourGChooseMealBySelfModel> getSMSData(){
        // Builds three SMS entries per call, where MINUTES holds a message count: "200" for "10",
        // "400" for "20" and "600" for "30".
        List<FourGChooseMealBySelfModel> dataList = new ArrayList<>();
        FourGChooseMealBySelfModel model = new FourGChooseMealBySelfModel();
        model.setTYPE("4G短信");
        model.setMINUTES("200");
        model.setMONEY("10");
        // The SMS and MMS lists use the same overage text, quoting both the SMS and the MMS rate.
        model.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model.setMANY_TERMINALS_SHARING("");
        model.setSMS_CODE("KT4GDX10");
        model.setPACKAGE_CODE("999912121520010001");
        dataList.add(model);

        FourGChooseMealBySelfModel model2 = new FourGChooseMealBySelfModel();
        model2.setTYPE("4G短信");
        model2.setMINUTES("400");
        model2.setMONEY("20");
        model2.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model2.setMANY_TERMINALS_SHARING("");
        model2.setSMS_CODE("KT4GDX20");
        model2.setPACKAGE_CODE("999912121520020001");
        dataList.add(model2);

        FourGChooseMealBySelfModel model3 = new FourGChooseMealBySelfModel();
        model3.setTYPE("4G短信");
        model3.setMINUTES("600");
        model3.setMONEY("30");
        model3.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model3.setMANY_TERMINALS_SHARING("");
        model3.setSMS_CODE("KT4GDX30");
        model3.setPACKAGE_CODE("999912121520030001");
        dataList.add(model3);

        return dataList;

    }

    // 获取彩信信息
    public static List<FourGChooseMealBySelfModel> getMMSData(){
        // Builds three MMS entries per call, priced "10", "20" and "30", with message counts "60",
        // "120" and "200" held in MINUTES.
        List<FourGChooseMealBySelfModel> dataList = new ArrayList<>();
        FourGChooseMealBySelfModel model = new FourGChooseMealBySelfModel();
        model.setTYPE("4G彩信");
        model.setMINUTES("60");
        model.setMONEY("10");
        model.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model.setMANY_TERMINALS_SHARING("");
        model.setSMS_CODE("KT4GCX10");
        model.setPACKAGE_CODE("999912121530010001");
        dataList.add(model);

        FourGChooseMealBySelfModel model2 = new FourGChooseMealBySelfModel();
        model2.setTYPE("4G彩信");
        model2.setMINUTES("120");
        model2.setMONEY("20");
        model2.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model2.setMANY_TERMINALS_SHARING("");
        model2.setSMS_CODE("KT4GCX20");
        model2.setPACKAGE_CODE("999912121530020001");
        dataList.add(model2);

        FourGChooseMealBySelfModel model4 = new FourGChooseMealBySelfModel();
        model4.setTYPE("4G彩信");
        model4.setMINUTES("200");
        model4.setMONEY("30");
        model4.setPLAYFOREIGN("短信0.10元/条，彩信0.30/条");
        model4.setMANY_TERMINALS_SHARING("");
        model4.setSMS_CODE("KT4GCX30");
        model4.setPACKAGE_CODE("999912121530030001");
        dataList.add(model4);
        // The list holds three entries even though the last variable is named model4.
        return dataList;
    }

}

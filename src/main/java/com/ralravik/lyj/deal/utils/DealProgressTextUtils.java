/*
 * Turns a deal-progress record into the text shown for a step and the role label shown beside it,
 * both packed into a ProgressItemBean. getStringByTaskKey gives the detailed line, pulling extra
 * values out of the record's bljson JSON for some task keys, while getDoingProgressStr gives the
 * short line for the step in progress and never reads bljson. Both check the task name first and
 * only then the task key, and both start from the role "办理人", which some keys replace.
 */
package com.ralravik.lyj.deal.utils;

import com.belrario.common.utils.TextUtil;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.entity.ProgressItemBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DealProgressTextUtils {
    /**
     * Returns a bean with empty text and role when data is null. A missing or malformed JSON field
     * throws JSONException, which is printed and leaves the text at whatever that branch had built
     * before the throw.
     */
    public static ProgressItemBean getStringByTaskKey(DealProgressBean data) {
        String result = "";
        String zhiwei = "办理人";
        ProgressItemBean progressItemBean = new ProgressItemBean("", "");

        if (data == null) return progressItemBean;
        // Task name wins over task key, so a record named for either of these two steps never
        // reaches the key checks.
        if ("按揭经理接单".equals(data.getTaskName())) {
            result = "进行按揭经理接单办理";
        } else if ("签约".equals(data.getTaskName())) {
            result = "进行签约办理";
            // Signing shows no role label at all.
            zhiwei = "";
        } else {
            if ("zjjg".equals(data.getTaskKey())) {
                result = "进行资金监管手续办理，";
                zhiwei = "按揭经理";
                // Both fields are read before anything is appended, so if isOnline is missing the
                // text stays at the base sentence; isOnline "0" picks "线下" and any other value
                // "线上".
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String fsmc = jsonObject.getString("fjgMc");
                        String isOnline = jsonObject.getString("isOnline");
                        String kd = "0".equals(isOnline) ? "线下" : "线上";
                        result += fsmc + "，" + kd;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("sqaj".equals(data.getTaskKey())) {
                result = "进行申请按揭办理";
            } else if ("yhsp".equals(data.getTaskKey())) {
                result = "进行银行审批办理";
            } else if ("djgh".equals(data.getTaskKey())) {
                result = "进行递件过户手续办理，办理地点：";
                zhiwei = "客户经理";
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        // Appended as is, so an empty bldd leaves the sentence ending right after
                        // the place prefix.
                        String address = jsonObject.getString("bldd");
                        result += address;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("jsqxz".equals(data.getTaskKey())) {
                result = "进行缴税取新证";
                zhiwei = "客户经理";
            } else if ("bldydj".equals(data.getTaskKey())) {
                result = "办理抵押登记";
                zhiwei = "客户经理";
            } else if ("fsqk".equals(data.getTaskKey())) {
                result = "进行放首期款办理";
            } else if ("fajk".equals(data.getTaskKey())) {
                result = "进行放按揭款办理";
            } else if ("hdlk".equals(data.getTaskKey())) {
                result = "进行核对楼款办理，业主应收：";

                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String fsmc = jsonObject.getString("yzys");
                        // yzys holds a nested JSON object as a string, so it is parsed a second
                        // time; its ys field is the amount appended.
                        JSONObject jsonObjectides = new JSONObject(fsmc);
                        String hke = jsonObjectides.getString("ys");

                        result += hke;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("jf".equals(data.getTaskKey())) {
                result = "进行交房，交房物品：无";
                // ys and mk are flags where "1" means the item is handed over. With both "1" the
                // text lists both items, with exactly one "1" it lists that item, and when neither
                // field passes TextUtil.isValidate the default "无" text stays.
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String ys = jsonObject.getString("ys");
                        String mk = jsonObject.getString("mk");
                        if (TextUtil.isValidate(ys) || TextUtil.isValidate(mk)) {
                            if (!"1".equals(ys) && TextUtil.isValidate(mk) && "1".equals(mk)) {
                                result = "进行交房，交房物品：门卡";
                            } else if (TextUtil.isValidate(ys) && !"1".equals(mk) && "1".equals(ys)) {
                                result = "进行交房，交房物品：钥匙";
                            } else if ("1".equals(ys) && "1".equals(mk)) {
                                result = "进行交房，交房物品：钥匙，门卡";
                            } else {
                                // Reached when no flag is "1": both valid gives the "无" text, but
                                // one valid and one not, for example ys "0" with an mk that fails
                                // TextUtil.isValidate, gives an empty string.
                                result = TextUtil.isValidate(ys) && TextUtil.isValidate(mk) ? "进行交房，交房物品：无" : "";
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("jswk".equals(data.getTaskKey())) {
                result = "进行结算尾款，放款金额：";
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String fsmc = jsonObject.getString("dkje");
                        result += fsmc;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("gzwt_html".equals(data.getTaskKey())) {
                result = "进行公证委托手续办理";
                zhiwei = "客户经理";
            } else if ("hksl".equals(data.getTaskKey())) {
                result = "进行还款赎楼，欠款银行： 还款金额：";
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String fsmc = jsonObject.getString("fjgMc");
                        String hke = jsonObject.getString("hkje");

                        // Each part that fails TextUtil.isValidate is left blank in the sentence;
                        // when neither passes, both raw values are still concatenated.
                        if (TextUtil.isValidate(fsmc) && TextUtil.isValidate(hke)) {
                            result = "进行还款赎楼，欠款银行：" + fsmc + " 还款金额：" + hke;
                        } else if (TextUtil.isValidate(fsmc) && !TextUtil.isValidate(hke)) {
                            result = "进行还款赎楼，欠款银行：" + fsmc + " 还款金额：";
                        } else if (!TextUtil.isValidate(fsmc) && TextUtil.isValidate(hke)) {
                            result = "进行还款赎楼，欠款银行：" + " 还款金额：" + hke;
                        } else {
                            result = "进行还款赎楼，欠款银行：" + fsmc + " 还款金额：" + hke;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after the try, so this role holds even when bljson is null or fails to
                // parse.
                zhiwei = "按揭经理";
            } else if ("zxdy".equals(data.getTaskKey())) {
                result = "进行取旧证、注销抵押手续办理";
                zhiwei = "按揭经理";
            } else if ("flk".equals(data.getTaskKey())) {
                result = "进行放楼款办理";
            } else if ("dbsq".equals(data.getTaskKey())) {
                result = "进行担保申请办理，担保公司：，担保公司经办人：，担保金额：";
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String fsmc = jsonObject.getString("dbgsMc");
                        String jskz = jsonObject.getString("dbgsjbr");
                        String hke = jsonObject.getString("dbje");

                        // Any of the three values failing TextUtil.isValidate shows as an empty
                        // slot; if a key is missing, the placeholder sentence with all slots empty
                        // stays.
                        result = "进行担保申请办理，" +
                                "担保公司：" + (TextUtil.isValidate(fsmc) ? fsmc : "") + "，" +
                                "担保公司经办人：" + (TextUtil.isValidate(jskz) ? jskz : "") + "，" +
                                "担保金额：" + (TextUtil.isValidate(hke) ? hke : "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                zhiwei = "按揭经理";
            } else if ("dbgssp".equals(data.getTaskKey())) {
                result = "进行担保公司审批办理，审批结果：,实收担保费：";
                try {
                    if (data.getBljson() != null) {
                        JSONObject jsonObject = new JSONObject(data.getBljson());
                        String pass = jsonObject.getString("fp_dbgssppass_2");

                        // Once parsed, the text carries only the result: "1" means pass, any other
                        // valid value fail, and a value failing TextUtil.isValidate leaves it
                        // empty.
                        result = "进行担保公司审批办理，审批结果："
                                + (TextUtil.isValidate(pass) ? ("1".equals(pass) ? "通过" : "不通过") : "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                zhiwei = "按揭经理";
            } else if ("fslyk".equals(data.getTaskKey())) {
                result = "进行放赎楼余款办理";
            } else {
                // Unknown keys fall back to the raw task name with the default role.
                result = data.getTaskName();
            }
        }
        // Only here is the bean filled, so every branch, including ones whose parsing failed,
        // reaches these setters.
        progressItemBean.setShowText(result);
        progressItemBean.setZhiWeiName(zhiwei);
        return progressItemBean;

    }

    /**
     * 展示当前正在做的事情流程
     */
    public static ProgressItemBean getDoingProgressStr(DealProgressBean data) {
        // data must not be null, since its task name is read at once. The texts are the shortened
        // first sentences of getStringByTaskKey's branches without any parsed details, and each
        // key gets the same role as there.
        String result = "";
        ProgressItemBean progressItemBean = new ProgressItemBean("", "");
        String zhiwei = "办理人";

        if ("按揭经理接单".equals(data.getTaskName())) {
            result = "进行按揭经理接单办理";
        } else if ("签约".equals(data.getTaskName())) {
            result = "进行签约办理";
            zhiwei = "";
        } else if ("zjjg".equals(data.getTaskKey())) {
            result = "进行资金监管手续办理";
            zhiwei = "按揭经理";

        } else if ("sqaj".equals(data.getTaskKey())) {
            result = "进行申请按揭办理";
        } else if ("yhsp".equals(data.getTaskKey())) {
            result = "进行银行审批办理";
        } else if ("djgh".equals(data.getTaskKey())) {
            result = "进行递件过户手续办理";
            zhiwei = "客户经理";
        } else if ("jsqxz".equals(data.getTaskKey())) {
            result = "进行缴税取新证";
            zhiwei = "客户经理";
        } else if ("bldydj".equals(data.getTaskKey())) {
            result = "办理抵押登记";
            zhiwei = "客户经理";
        } else if ("fsqk".equals(data.getTaskKey())) {
            result = "进行放首期款办理";
        } else if ("fajk".equals(data.getTaskKey())) {
            result = "进行放按揭款办理";
        } else if ("hdlk".equals(data.getTaskKey())) {
            result = "进行核对楼款办理";
        } else if ("jf".equals(data.getTaskKey())) {
            result = "进行交房";
        } else if ("jswk".equals(data.getTaskKey())) {
            result = "进行结算尾款";
        } else if ("gzwt_html".equals(data.getTaskKey())) {
            result = "进行公证委托手续办理";
            zhiwei = "客户经理";
        } else if ("hksl".equals(data.getTaskKey())) {
            result = "进行还款赎楼";
            zhiwei = "按揭经理";
        } else if ("zxdy".equals(data.getTaskKey())) {
            result = "进行取旧证、注销抵押手续办理";
            zhiwei = "按揭经理";
        } else if ("flk".equals(data.getTaskKey())) {
            result = "进行放楼款办理";
        } else if ("dbsq".equals(data.getTaskKey())) {
            result = "进行担保申请办理";
            zhiwei = "按揭经理";
        } else if ("dbgssp".equals(data.getTaskKey())) {
            result = "进行担保公司审批办理";
            zhiwei = "按揭经理";
        } else if ("fslyk".equals(data.getTaskKey())) {
            result = "进行放赎楼余款办理";
        } else {
            // Unlike getStringByTaskKey, an unknown key clears both text and role instead of
            // falling back to the task name.
            result = "";
            zhiwei = "";
        }
        progressItemBean.setShowText(result);
        progressItemBean.setZhiWeiName(zhiwei);
        return progressItemBean;
    }
}

/*
 * Turns a nested plan-remainder JSON reply into a flat list of PlanRemainNew records, one for each
 * leaf entry under plan_remain, then resources_info, then sec_resources_info. At each of these
 * three levels the value may be a single object or an array of objects. The code first reads each
 * value as a string and branches on a leading '[' before fetching it again with the typed getter.
 * parseVoice keeps only resources whose resources_code is 1, and parseNote keeps only those whose
 * code is 2. Apart from that number the two methods take the same path and build the same records,
 * keep no state between calls, and each returns a new list.
 */
package zz.dela.cmcc.traffic.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.bean.PlanRemainNew;
import zz.dela.cmcc.traffic.bean.ResourcesLeftInfo;

/**
 * Holds only static methods that read the given JSONObject without changing it, so both parsers
 * may be run on the same reply in either order.
 */
public class ParseDataObjectAll {

    /**
     * Returns one record per code-1 leaf in document order: plan by plan, then resource by
     * resource, then leaf by leaf. Example: plan_remain holds two plans. The first has
     * resources_info [{code 1, sec_resources_info [a, b]}, {code 2, sec_resources_info c}] and the
     * second has {code 1, sec_resources_info d}. The result is then a, b, d, with a and b carrying
     * the first plan's name. A missing or mistyped key ends parsing early, while a null data
     * throws NullPointerException, which the catch below does not cover.
     */
    public static List<PlanRemainNew> parseVoice(JSONObject data) {
        List<String> permList = new ArrayList<String>();
        ResourcesLeftInfo info = new ResourcesLeftInfo();
        List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();

        PlanRemainNew pr;
        try {
            // getString turns an array or object value into its JSON text, so the first character
            // shows which shape arrived. A missing plan_remain throws here, and the method then
            // returns an empty list.
            String tempPlanRemain = data.getString("plan_remain");
            if (tempPlanRemain.startsWith("[")) {
                // Read again with the typed getter; the string above serves only for the shape
                // test and for logging.
                JSONArray planRemain = data.getJSONArray("plan_remain");
                Log.i("plan_remain---", tempPlanRemain);
                for (int i = 0; i < planRemain.length(); i++) {
                    String tempResourcesInfo = planRemain.getJSONObject(i)
                            .getString("resources_info");
                    Log.i("tempResourcesInfo---", tempResourcesInfo.toString());
                    // plan_name is read for every plan before any filtering, so a plan with no
                    // plan_name aborts the whole parse, not just that plan.
                    String planName = planRemain.getJSONObject(i).getString(
                            "plan_name");
                    // A plan may list several resources as an array or carry a single one as an
                    // object. Both branches apply the same code test and build identical records.
                    if (tempResourcesInfo.startsWith("[")) {
                        JSONArray resourcesInfo = planRemain
                                .getJSONObject(i).getJSONArray(
                                        "resources_info");
                        Log.i("resourcesInfo---",
                                resourcesInfo.toString());
                        for (int j = 0; j < resourcesInfo.length(); j++) {
                            // sec_resources_info is read as text for every resource, including
                            // ones whose code is later rejected, so a resource without that key
                            // also ends the parse.
                            String tempSecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getString(
                                            "sec_resources_info");
                            // resources_code must be present and convertible to an int for every
                            // resource; a value that cannot be converted throws before the filter
                            // is reached.
                            int resourcesCode = resourcesInfo
                                    .getJSONObject(j).getInt(
                                            "resources_code");
                            Log.i("tempSecResourcesInfo---",
                                    tempSecResourcesInfo.toString());
                            // Shape and code are tested together. A code-1 resource whose leaves
                            // are not an array falls to the else-if and is read as one object,
                            // while any other code skips both branches and adds nothing.
                            if (tempSecResourcesInfo.startsWith("[")
                                    && resourcesCode == 1) {
                                JSONArray SecResourcesInfo = resourcesInfo
                                        .getJSONObject(j)
                                        .getJSONArray("sec_resources_info");
                                Log.i("SecResourcesInfo---",
                                        tempSecResourcesInfo.toString());
                                // One record per leaf, in array order. An empty leaf array adds
                                // nothing for this resource, and the loop moves on to the next
                                // one.
                                for (int k = 0; k < SecResourcesInfo
                                        .length(); k++) {
                                    // Each leaf must be an object with sec_resources_name and a
                                    // resources_left_info object. Otherwise the exception abandons
                                    // the remaining leaves, resources and plans.
                                    String secResourcesName = SecResourcesInfo
                                            .getJSONObject(k).getString(
                                                    "sec_resources_name");
                                    JSONObject resourcesLeftInfo = SecResourcesInfo
                                            .getJSONObject(k).getJSONObject(
                                                    "resources_left_info");
                                    // A new PlanRemainNew is made for each leaf, so no instance
                                    // appears twice in the list. unit, total_res and remain_res
                                    // are copied as strings, with numeric JSON values turned into
                                    // their text form.
                                    pr = new PlanRemainNew();
                                    pr.setPlanName(planName);
                                    pr.setUnit(resourcesLeftInfo
                                            .getString("unit"));
                                    pr.setTotalRes(resourcesLeftInfo
                                            .getString("total_res"));
                                    pr.setRemainRes(resourcesLeftInfo
                                            .getString("remain_res"));
                                    pr.setSecResourcesName(secResourcesName);
                                    planList.add(pr);
                                }
                            } else if (resourcesCode == 1) {
                                // Single-leaf form: sec_resources_info must be an object here. A
                                // bare string or number under that key makes getJSONObject throw.
                                JSONObject SecResourcesInfo = resourcesInfo
                                        .getJSONObject(j).getJSONObject(
                                                "sec_resources_info");
                                String secResourcesName = SecResourcesInfo
                                        .getString("sec_resources_name");
                                Log.i("SecResourcesInfo---+--",
                                        SecResourcesInfo.toString());
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject("resources_left_info");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo
                                        .getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }

                        }
                    } else {
                        // Single-resource form of a plan: the same shape test and code filter run
                        // on this one object without the j loop.
                        JSONObject resourcesInfo = planRemain
                                .getJSONObject(i).getJSONObject(
                                        "resources_info");
                        String tempSecResourcesInfo = resourcesInfo
                                .getString("sec_resources_info");
                        int resourcesCode = resourcesInfo
                                .getInt("resources_code");
                        Log.i("sec_resources_info---", tempSecResourcesInfo);
                        // For resources_info {resources_code: 1, sec_resources_info: [x, y]} this
                        // branch adds two records. The same object with code 2 adds none here or
                        // below.
                        if (tempSecResourcesInfo.startsWith("[")
                                && resourcesCode == 1) {
                            JSONArray SecResourcesInfo = resourcesInfo
                                    .getJSONArray("sec_resources_info");
                            // Reads resources_left_info before sec_resources_name, the reverse of
                            // the array-resource path; a leaf lacking either key throws the same
                            // way.
                            for (int k = 0; k < SecResourcesInfo.length(); k++) {
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject(k).getJSONObject(
                                                "resources_left_info");
                                String secResourcesName = SecResourcesInfo
                                        .getJSONObject(k).getString(
                                                "sec_resources_name");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo
                                        .getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }
                        } else if (resourcesCode == 1) {
                            // One code-1 resource holding one leaf, which yields exactly one
                            // record for this plan.
                            JSONObject SecResourcesInfo = resourcesInfo
                                    .getJSONObject("sec_resources_info");
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject("resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getString("sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    }
                }
            } else {
                // plan_remain did not start with '[', so it is read as one plan object. A scalar
                // value here throws, and the method returns an empty list.
                JSONObject planRemain = data.getJSONObject("plan_remain");
                // The single plan's name is read once and stamped on every record built below.
                String planName = planRemain.getString("plan_name");
                String tempResourcesInfo = planRemain
                        .getString("resources_info");
                // The rest of this branch repeats the per-plan logic of the array path for this
                // lone plan, with the same two resource shapes.
                if (tempResourcesInfo.startsWith("[")) {
                    JSONArray resourcesInfo = planRemain
                            .getJSONArray("resources_info");

                    // Resources are visited in array order, so records come out in the same order
                    // the reply lists them.
                    for (int j = 0; j < resourcesInfo.length(); j++) {
                        String tempSecResourcesInfo = resourcesInfo
                                .getJSONObject(j).getString("sec_resources_info");
                        int resourcesCode = resourcesInfo.getJSONObject(j)
                                .getInt("resources_code");
                        // Same combined test as the array-plan path. An array of leaves under a
                        // resource of another code is passed over silently.
                        if (tempSecResourcesInfo.startsWith("[")
                                && resourcesCode == 1) {
                            JSONArray SecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getJSONArray(
                                            "sec_resources_info");

                            for (int k = 0; k < SecResourcesInfo.length(); k++) {
                                String secResourcesName = SecResourcesInfo
                                        .getJSONObject(k).getString(
                                                "sec_resources_name");
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject(k).getJSONObject(
                                                "resources_left_info");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo.getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }
                        } else if (resourcesCode == 1) {
                            // Code-1 resource with a single leaf object. Its fields are read in
                            // the same way as in the array-plan path.
                            JSONObject SecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getJSONObject(
                                            "sec_resources_info");
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject("resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getString("sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    }
                } else {
                    // Lone plan with a lone resource: at most this one resource contributes
                    // records.
                    JSONObject resourcesInfo = planRemain
                            .getJSONObject("resources_info");
                    String tempSecResourcesInfo = resourcesInfo
                            .getString("sec_resources_info");
                    int resourcesCode = resourcesInfo.getInt("resources_code");
                    // If this resource has code 1 and an array of three leaves, the loop below
                    // adds three records that all share planName.
                    if (tempSecResourcesInfo.startsWith("[")
                            && resourcesCode == 1) {
                        JSONArray SecResourcesInfo = resourcesInfo
                                .getJSONArray("sec_resources_info");
                        for (int k = 0; k < SecResourcesInfo.length(); k++) {
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject(k).getJSONObject(
                                            "resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getJSONObject(k).getString(
                                            "sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    } else if (resourcesCode == 1) {
                        // Deepest single-object case: one plan, one resource, one leaf, giving a
                        // list of exactly one record when the code is 1.
                        JSONObject SecResourcesInfo = resourcesInfo
                                .getJSONObject("sec_resources_info");
                        JSONObject resourcesLeftInfo = SecResourcesInfo
                                .getJSONObject("resources_left_info");
                        String secResourcesName = SecResourcesInfo
                                .getString("sec_resources_name");
                        pr = new PlanRemainNew();
                        pr.setPlanName(planName);
                        pr.setUnit(resourcesLeftInfo.getString("unit"));
                        pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
                        pr.setRemainRes(resourcesLeftInfo
                                .getString("remain_res"));
                        pr.setSecResourcesName(secResourcesName);
                        planList.add(pr);
                    }
                }
            }

        } catch (JSONException e1) {

            // Any JSONException from any level is only printed. Records appended before it stay in
            // planList and are returned without an error signal.
            e1.printStackTrace();
        }

        // planList is logged and returned even when it is empty or was cut short by an exception.
        Log.i("planList", planList.toString());
        return planList;
    }

    /**
     * Same traversal as parseVoice with the filter set to resources_code 2. On the example reply
     * described there, it returns only c, the single leaf of the code-2 resource. Order, record
     * fields and error handling match parseVoice, so one reply gives its code-1 records through
     * that method and its code-2 records through this one, with no record in both.
     */
    public static List<PlanRemainNew> parseNote(JSONObject data) {
        List<String> permList = new ArrayList<String>();
        ResourcesLeftInfo info = new ResourcesLeftInfo();
        List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();

        PlanRemainNew pr;
        try {
            // The same text-shape test as in parseVoice; a missing plan_remain gives an empty
            // list.
            String tempPlanRemain = data.getString("plan_remain");
            if (tempPlanRemain.startsWith("[")) {
                JSONArray planRemain = data.getJSONArray("plan_remain");
                Log.i("plan_remain---", tempPlanRemain);
                // Plans are walked in array order; each must be an object with both resources_info
                // and plan_name, or the whole parse stops.
                for (int i = 0; i < planRemain.length(); i++) {
                    String tempResourcesInfo = planRemain.getJSONObject(i)
                            .getString("resources_info");
                    Log.i("tempResourcesInfo---", tempResourcesInfo.toString());
                    String planName = planRemain.getJSONObject(i).getString(
                            "plan_name");
                    // A leading '[' in the text form of resources_info chooses the multi-resource
                    // path.
                    if (tempResourcesInfo.startsWith("[")) {
                        JSONArray resourcesInfo = planRemain
                                .getJSONObject(i).getJSONArray(
                                        "resources_info");
                        Log.i("resourcesInfo---",
                                resourcesInfo.toString());
                        for (int j = 0; j < resourcesInfo.length(); j++) {
                            String tempSecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getString(
                                            "sec_resources_info");
                            // resources_code is required on every resource, even those with code 1
                            // that this method never keeps.
                            int resourcesCode = resourcesInfo
                                    .getJSONObject(j).getInt(
                                            "resources_code");
                            Log.i("tempSecResourcesInfo---",
                                    tempSecResourcesInfo.toString());
                            // Only code 2 passes. A code-1 resource with an array of leaves fails
                            // both tests and is skipped.
                            if (tempSecResourcesInfo.startsWith("[")
                                    && resourcesCode == 2) {
                                JSONArray SecResourcesInfo = resourcesInfo
                                        .getJSONObject(j)
                                        .getJSONArray("sec_resources_info");
                                Log.i("SecResourcesInfo---",
                                        tempSecResourcesInfo.toString());
                                // Adds one record per code-2 leaf. A leaf whose
                                // resources_left_info lacks unit, total_res or remain_res throws,
                                // and everything after it is lost.
                                for (int k = 0; k < SecResourcesInfo
                                        .length(); k++) {
                                    String secResourcesName = SecResourcesInfo
                                            .getJSONObject(k).getString(
                                                    "sec_resources_name");
                                    JSONObject resourcesLeftInfo = SecResourcesInfo
                                            .getJSONObject(k).getJSONObject(
                                                    "resources_left_info");
                                    pr = new PlanRemainNew();
                                    pr.setPlanName(planName);
                                    pr.setUnit(resourcesLeftInfo
                                            .getString("unit"));
                                    pr.setTotalRes(resourcesLeftInfo
                                            .getString("total_res"));
                                    pr.setRemainRes(resourcesLeftInfo
                                            .getString("remain_res"));
                                    pr.setSecResourcesName(secResourcesName);
                                    planList.add(pr);
                                }
                            } else if (resourcesCode == 2) {
                                // Code-2 resource whose sec_resources_info is a single object
                                // rather than an array.
                                JSONObject SecResourcesInfo = resourcesInfo
                                        .getJSONObject(j).getJSONObject(
                                                "sec_resources_info");
                                String secResourcesName = SecResourcesInfo
                                        .getString("sec_resources_name");
                                Log.i("SecResourcesInfo---+--",
                                        SecResourcesInfo.toString());
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject("resources_left_info");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo
                                        .getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }

                        }
                    } else {
                        // Single-resource plan: the same two leaf shapes are handled, but without
                        // the j loop.
                        JSONObject resourcesInfo = planRemain
                                .getJSONObject(i).getJSONObject(
                                        "resources_info");
                        String tempSecResourcesInfo = resourcesInfo
                                .getString("sec_resources_info");
                        int resourcesCode = resourcesInfo
                                .getInt("resources_code");
                        Log.i("sec_resources_info---", tempSecResourcesInfo);
                        // For {resources_code: 2, sec_resources_info: [p, q]} this adds p then q;
                        // with code 1 it adds nothing.
                        if (tempSecResourcesInfo.startsWith("[")
                                && resourcesCode == 2) {
                            JSONArray SecResourcesInfo = resourcesInfo
                                    .getJSONArray("sec_resources_info");
                            for (int k = 0; k < SecResourcesInfo.length(); k++) {
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject(k).getJSONObject(
                                                "resources_left_info");
                                String secResourcesName = SecResourcesInfo
                                        .getJSONObject(k).getString(
                                                "sec_resources_name");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo
                                        .getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }
                        } else if (resourcesCode == 2) {
                            // One code-2 resource with one leaf, giving one record for this plan.
                            JSONObject SecResourcesInfo = resourcesInfo
                                    .getJSONObject("sec_resources_info");
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject("resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getString("sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    }
                }
            } else {
                // Single-plan reply: plan_remain must be an object here, or a JSONException ends
                // the parse with an empty list.
                JSONObject planRemain = data.getJSONObject("plan_remain");
                String planName = planRemain.getString("plan_name");
                String tempResourcesInfo = planRemain
                        .getString("resources_info");
                // The multi-resource and single-resource shapes of this lone plan are told apart
                // by the leading character, as above.
                if (tempResourcesInfo.startsWith("[")) {
                    JSONArray resourcesInfo = planRemain
                            .getJSONArray("resources_info");

                    for (int j = 0; j < resourcesInfo.length(); j++) {
                        String tempSecResourcesInfo = resourcesInfo
                                .getJSONObject(j).getString("sec_resources_info");
                        int resourcesCode = resourcesInfo.getJSONObject(j)
                                .getInt("resources_code");
                        // Code-2 resource with an array of leaves; a resource of any other code
                        // adds nothing here or in the else-if.
                        if (tempSecResourcesInfo.startsWith("[")
                                && resourcesCode == 2) {
                            JSONArray SecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getJSONArray(
                                            "sec_resources_info");

                            for (int k = 0; k < SecResourcesInfo.length(); k++) {
                                String secResourcesName = SecResourcesInfo
                                        .getJSONObject(k).getString(
                                                "sec_resources_name");
                                JSONObject resourcesLeftInfo = SecResourcesInfo
                                        .getJSONObject(k).getJSONObject(
                                                "resources_left_info");
                                pr = new PlanRemainNew();
                                pr.setPlanName(planName);
                                pr.setUnit(resourcesLeftInfo.getString("unit"));
                                pr.setTotalRes(resourcesLeftInfo
                                        .getString("total_res"));
                                pr.setRemainRes(resourcesLeftInfo
                                        .getString("remain_res"));
                                pr.setSecResourcesName(secResourcesName);
                                planList.add(pr);
                            }
                        } else if (resourcesCode == 2) {
                            // Code-2 resource with one leaf object, giving exactly one record.
                            JSONObject SecResourcesInfo = resourcesInfo
                                    .getJSONObject(j).getJSONObject(
                                            "sec_resources_info");
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject("resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getString("sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    }
                } else {
                    // Lone plan with one resource object; at most this resource's leaves are
                    // returned.
                    JSONObject resourcesInfo = planRemain
                            .getJSONObject("resources_info");
                    String tempSecResourcesInfo = resourcesInfo
                            .getString("sec_resources_info");
                    int resourcesCode = resourcesInfo.getInt("resources_code");
                    // With code 2 and a leaf array of length zero, the loop runs no times and the
                    // returned list is empty.
                    if (tempSecResourcesInfo.startsWith("[")
                            && resourcesCode == 2) {
                        JSONArray SecResourcesInfo = resourcesInfo
                                .getJSONArray("sec_resources_info");
                        for (int k = 0; k < SecResourcesInfo.length(); k++) {
                            JSONObject resourcesLeftInfo = SecResourcesInfo
                                    .getJSONObject(k).getJSONObject(
                                            "resources_left_info");
                            String secResourcesName = SecResourcesInfo
                                    .getJSONObject(k).getString(
                                            "sec_resources_name");
                            pr = new PlanRemainNew();
                            pr.setPlanName(planName);
                            pr.setUnit(resourcesLeftInfo.getString("unit"));
                            pr.setTotalRes(resourcesLeftInfo
                                    .getString("total_res"));
                            pr.setRemainRes(resourcesLeftInfo
                                    .getString("remain_res"));
                            pr.setSecResourcesName(secResourcesName);
                            planList.add(pr);
                        }
                    } else if (resourcesCode == 2) {
                        // Deepest single-object case for code 2: one plan, one resource, one leaf.
                        JSONObject SecResourcesInfo = resourcesInfo
                                .getJSONObject("sec_resources_info");
                        JSONObject resourcesLeftInfo = SecResourcesInfo
                                .getJSONObject("resources_left_info");
                        String secResourcesName = SecResourcesInfo
                                .getString("sec_resources_name");
                        pr = new PlanRemainNew();
                        pr.setPlanName(planName);
                        pr.setUnit(resourcesLeftInfo.getString("unit"));
                        pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
                        pr.setRemainRes(resourcesLeftInfo
                                .getString("remain_res"));
                        pr.setSecResourcesName(secResourcesName);
                        planList.add(pr);
                    }
                }
            }

        } catch (JSONException e1) {

            // As in parseVoice, the exception is only printed, and the partly built list is still
            // returned.
            e1.printStackTrace();
        }

        // The list is returned whether it is complete, partial or empty.
        Log.i("planList", planList.toString());
        return planList;
    }

}

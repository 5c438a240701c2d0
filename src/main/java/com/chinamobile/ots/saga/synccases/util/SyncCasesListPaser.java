/*
 * Flattens case trees into the list of leaf cases to download, keeping depth-first order.
 */
package com.chinamobile.ots.saga.synccases.util;

import com.chinamobile.ots.saga.synccases.bean.SyncCaseBean;

import java.util.ArrayList;
import java.util.List;

public class SyncCasesListPaser {

    /**
     * 只添加最末级的用例列表
     * 
     * @param caseBean
     * @return
     */
    private static List collectLeafCases(SyncCaseBean caseBean) {
        // Example: A with children B (a leaf) and C, where C has leaf D, gives [B, D]. A leaf
        // passed in directly returns just itself.
        List outList = new ArrayList();

        List subCases = caseBean.getSubCase();

        if (subCases != null) {
            for (int i = 0; i < subCases.size(); i++) {
                SyncCaseBean subBean = (SyncCaseBean) subCases.get(i);
                outList.addAll(collectLeafCases(subBean));
            }
        }
        else {
            // Leaves with an empty id are dropped. A null id is kept, since "".equals(null) is
            // false.
            if (!"".equals(caseBean.getId())) {
                outList.add(caseBean);
            }
        }

        return outList;
    }

    /**
     * 解析列表
     */
    public static List parseCases(List productCasesList) {
        List outList = new ArrayList();
        // Null input gives an empty list rather than null, so callers can always call size().
        if (productCasesList != null) {
            for (int i = 0; i < productCasesList.size(); i++) {
                SyncCaseBean caseBean = (SyncCaseBean) productCasesList.get(i);
                outList.addAll(collectLeafCases(caseBean));
            }
        }
        else {
            outList = new ArrayList();
        }
        return outList;
    }
}

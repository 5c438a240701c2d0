/*
 * Builds a fixed list of four FlowSupply entries with ids 1 to 4. Price is 10 times the id and
 * size is 100 times the id, and only id 3 is marked as recommended.
 */
package zz.dela.cmcc.traffic.test;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.bean.FlowSupply;

public class MyTest {
	
	/**
	 * Each call returns a new list in id order 1, 2, 3, 4, so callers can change it freely.
	 */
	public static List<FlowSupply> getFlowSupplyList() {
		List<FlowSupply> list=new ArrayList<FlowSupply>();
		
		FlowSupply curFlowSupply1 = new FlowSupply();
		FlowSupply curFlowSupply2 = new FlowSupply();
		FlowSupply curFlowSupply3 = new FlowSupply();
		FlowSupply curFlowSupply4 = new FlowSupply();
		
		curFlowSupply1.setId(1);
		curFlowSupply1.setPrice(10);
		curFlowSupply1.setRecommend(false);
		curFlowSupply1.setSize(100);
		
		curFlowSupply2.setId(2);
		curFlowSupply2.setPrice(20);
		curFlowSupply2.setRecommend(false);
		curFlowSupply2.setSize(200);
		
		curFlowSupply3.setId(3);
		curFlowSupply3.setPrice(30);
		curFlowSupply3.setRecommend(true);
		curFlowSupply3.setSize(300);
		
		curFlowSupply4.setId(4);
		curFlowSupply4.setPrice(40);
		curFlowSupply4.setRecommend(false);
		curFlowSupply4.setSize(400);
		
		list.add(curFlowSupply1);
		list.add(curFlowSupply2);
		list.add(curFlowSupply3);
		list.add(curFlowSupply4);
		
		return list;
		
	}
	
}

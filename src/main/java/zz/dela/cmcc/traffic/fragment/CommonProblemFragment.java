/*
 * Shows a list of knowledge entries fetched from the server and opens the tapped entry in
 * CommonProblemActivity. onActivityCreated runs initView, then setListener, then getKnowledge.
 * This order is required because initView creates getDataUtil and finds the views that the later
 * two use. GetDataUtil reports back through this fragment's OnGetDataListener methods.
 * onGetDataSuccess hides the loading text, replaces knowLedges with the list parsed by
 * ResultParseUtil, and attaches a fresh KnowledgeListViewAdapter. Both that adapter and the
 * item-click handler index the same knowLedges field, so list positions and entries always line
 * up.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.CommonProblemActivity;
import zz.dela.cmcc.traffic.bean.Knowledge;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.http.ResultParseUtil;

/**
 * 常见问题
 */
public class CommonProblemFragment extends Fragment implements View.OnClickListener, OnGetDataListener{

    private TextView tv_loading_tv;
    private ListView commonListView;
    private GetDataUtil getDataUtil;
    private ArrayList<Knowledge> knowLedges = new ArrayList<Knowledge>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes in the XML are not applied; the
        // fragment machinery attaches the returned view to its container.
        return View.inflate(getActivity(), R.layout.fragment_common_problem, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is only usable here because onCreateView has already returned the inflated
        // layout. setListener needs commonListView, and getKnowledge needs getDataUtil and
        // tv_loading_tv, all assigned in initView.
        initView();
        setListener();
        getKnowledge();
    }

    private void setListener() {
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommonProblemActivity.class);
                // The click position indexes knowLedges directly, which matches the adapter
                // because getCount and getItem read the same list.
                intent.putExtra("commomproblem", knowLedges.get(position).getCONTENT());
                intent.putExtra("url", knowLedges.get(position).getURL());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Registering this fragment as the listener routes the request's result into
        // onGetDataSuccess below.
        getDataUtil = new GetDataUtil(getActivity());
        getDataUtil.setOnGetDataListener(this);

        tv_loading_tv = (TextView) getView().findViewById(R.id.tv_loading_tv);

        commonListView = (ListView) getView().findViewById(R.id.common_problem_listview);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGetDataStart() {

    }

    @Override
    public void onGetDataSuccess(String url, String content) {
        Log.i("4G知识","4G知识="+content);
        // The loading text is hidden on every success callback, whatever the URL or body, before
        // any parsing is attempted.
        tv_loading_tv.setVisibility(View.GONE);
        // Only the knowledge-list path is handled. A success for any other URL leaves the list and
        // its adapter untouched.
        if ("/front/hn/busi!queryKnowledgeListNew".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int returnCode = jsonObject.getInt("returnCode");
                String returnMessage = jsonObject.getString("returnMessage");
                // On a non-zero returnCode, knowLedges keeps its previous contents (empty on first
                // load), and the list below is still rebuilt from it.
                if (returnCode == 0) {
                    String beans = jsonObject.getString("beans");
                    // The field is given the parser's new list rather than refilled in place, so
                    // only an adapter set after this line reads the new entries.
                    knowLedges = ResultParseUtil.parse4GKnowledgeDate(jsonObject, beans);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a JSONException, so the list then shows whatever knowLedges
            // held before the call.
            commonListView.setAdapter(new KnowledgeListViewAdapter());
        }
    }

    @Override
    public void onGetDataFailure() {

    }

    @Override
    public void onGetDataFinish() {

    }

    /**
     * 获取4G知识列表
     */
    private void getKnowledge() {
        // The text is shown before the request starts and is hidden only in onGetDataSuccess,
        // because onGetDataFailure and onGetDataFinish do nothing.
        tv_loading_tv.setVisibility(View.VISIBLE);
        getDataUtil.get4GKnowledge(getActivity());
    }

    private void parseKnowledge(JSONObject jsonObject, String beans) {
        knowLedges.clear();
        if (beans.startsWith("[")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("beans");
                // 循环遍历
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (jsonArray.getString(i).contains("KNOWLEDGE_KEY")) {
                        String KNOWLEDGE_KEY = object.getString("KNOWLEDGE_KEY");
                        String CREATEDATE = object.getString("CREATEDATE");
                        String CONTENT = object.getString("CONTENT");
                        String URL = object.getString("URL");

                        Knowledge knowLedge = new Knowledge();
                        knowLedge.setKNOWLEDGE_KEY(KNOWLEDGE_KEY);
                        knowLedge.setCREATEDATE(CREATEDATE);
                        knowLedge.setURL(URL);
                        knowLedge.setCONTENT(CONTENT);
                        knowLedges.add(knowLedge);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {

                JSONObject object = jsonObject.getJSONObject("beans");
                String KNOWLEDGE_KEY = object.getString("KNOWLEDGE_KEY");
                String CREATEDATE = object.getString("CREATEDATE");
                String CONTENT = object.getString("CONTENT");
                Knowledge knowLedge = new Knowledge();
                knowLedge.setKNOWLEDGE_KEY(KNOWLEDGE_KEY);
                knowLedge.setCREATEDATE(CREATEDATE);
                knowLedge.setCONTENT(CONTENT);
                knowLedges.add(knowLedge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        commonListView.setAdapter(new KnowledgeListViewAdapter());
    }

    /**
     * The adapter reads the outer knowLedges field on every call instead of holding its own copy,
     * so it shows whichever list the field refers to at draw time.
     */
    class KnowledgeListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return knowLedges.size();
        }

        @Override
        public Object getItem(int position) {
            return knowLedges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row layout is inflated and its two TextViews are looked up only when no recycled
            // view is offered. A recycled row supplies its ViewHolder through the tag, which skips
            // findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_knowledge_listview, null);
                viewHolder.knowledge_name = (TextView) convertView.findViewById(R.id.knowledge_name);
                viewHolder.knowledge_date = (TextView) convertView.findViewById(R.id.knowledge_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.knowledge_name.setText(knowLedges.get(position).getKNOWLEDGE_KEY());
            // The date text is filled in, but the next line hides the view, so each row visibly
            // shows only the KNOWLEDGE_KEY.
            viewHolder.knowledge_date.setText("创建时间："+knowLedges.get(position).getCREATEDATE());

            viewHolder.knowledge_date.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView knowledge_name;
            TextView knowledge_date;
        }
    }

}

/*
 * Lets the user pick an API server from a fixed resource list and switch the app to it. initView
 * fills a list with one map per address. onItemClick records the tapped address and row, then
 * redraws so that row shows as picked. The confirm button hands over to changeServer, which stores
 * the address and exits the app. The screen also shows the address in use when it opened.
 */
package com.bratabex.jihe.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.exception.ExitAppUtils;
import com.app_sdk.ioc.ContentView;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_change_server)
public class ChangeServerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TitleManager manager;
    private ListView listView_serverSet;
    private Button btn_ok;
    private CommonBaseAdapter serverAdapter;
    /**
     * Row to highlight; -1 matches no row, so nothing is marked until the first tap.
     */
    private int selectPosition = -1;
    /**
     * Address of the last tapped row, trimmed. It stays null until a tap, and while null the
     * confirm button does nothing.
     */
    private String selectServer;
    private TextView tv_current_server;

    String[] serverInfo;

    @Override
    public void initView() {
        listView_serverSet = (ListView) findViewById(R.id.us_lv_serverset);
        btn_ok = (Button) findViewById(R.id.us_btn_confirm);
        btn_ok.setOnClickListener(this);
        tv_current_server = (TextView) findViewById(R.id.tv_current_server);
        // Shows the address currently in use, read from the same static URL that changeServer
        // overwrites.
        tv_current_server.setText(HttpUtil.URL_API);
        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("更改服务器");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
        serverInfo = getResources().getStringArray(R.array.jiheserver);
        listView_serverSet.setOnItemClickListener(this);
        List<Map<String, Object>> serverListItems = new ArrayList<>();
        // Each address becomes a map under the key userset_item_title, the same key that convert
        // and onItemClick read back.
        for (int i = 0; i < serverInfo.length; i++) {
            Map<String, Object> listItem = new HashMap<>();
            listItem.put("userset_item_title", serverInfo[i]);
            serverListItems.add(listItem);
        }
        serverAdapter = new CommonBaseAdapter<Map<String, Object>>(ChangeServerActivity.this, serverListItems, R.layout.adapter_server_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, Map<String, Object> item, int position) {
                helper.setText(R.id.us_item_title, item.get("userset_item_title").toString());
                // Both branches set the background and the icon, so a reused row view never keeps
                // the grey look of a row picked earlier.
                if (position == selectPosition) {
                    helper.getConvertView().setBackgroundColor(Color.GRAY);
                    helper.getView(R.id.ivsure).setVisibility(View.VISIBLE);
                } else {
                    helper.getConvertView().setBackgroundColor(Color.WHITE);
                    helper.getView(R.id.ivsure).setVisibility(View.GONE);
                }
            }
        };
        listView_serverSet.setAdapter(serverAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the address from the adapter's row map rather than from the view. It then stores
        // the position so convert can mark that row. notifyDataSetChanged redraws the visible
        // rows, which clears the old mark.
        selectServer = ((Map<String, Object>) parent.getItemAtPosition(position)).get("userset_item_title").toString().trim();
        selectPosition = position;
        serverAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.us_btn_confirm) {
            changeServer();
        }
    }

    /**
     * Writes both the static URL for this process and the persisted preference before exiting. The
     * address comes from the last tapped row; without a tapped row nothing changes.
     */
    private void changeServer() {
        if (selectServer == null) {
            return;
        }
        HttpUtil.URL_API = selectServer;
        Util.putPreferenceString(this, "jihe_server", selectServer);
        ExitAppUtils.getInstance().exit();//退出应用
    }
}

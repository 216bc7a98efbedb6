/*
 * Shows a list of rankings fetched from ServerApi, plus a toolbar popup that either reports the
 * intent's value once or edits a nickname. The intent extra read in initEarly feeds saveRecord. A
 * successful report reloads the list through loadRankings, which initData also calls for the first
 * fetch. The one-time guard is the static FilePaths.signInterpreted field, not a field of this
 * activity. The hadMarket preference, written by SettingActivity, decides whether the nickname
 * dialog or the tip leading to SettingActivity appears.
 */
package com.elteza.fortune.activity;

import io.reactivex.functions.Consumer;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elteza.fortune.App;
import com.elteza.fortune.R;
import com.elteza.fortune.adapter.HomeAdapter;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.callback.ItemClickListener;
import com.elteza.fortune.data.ServerApi;
import com.elteza.fortune.storage.FilePaths;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.util.DeviceUtils;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.http.model.SignRankings;
import com.external.common.base.log.LogTag;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Calendar;

/**
 * Screen listing rankings, with a toolbar menu that sends a record once, guarded by the
 * FilePaths.signInterpreted flag, or edits the nickname.
 */
public class RecordActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Holds the intent's "value" extra once initEarly has run, which is null when the extra is
     * absent; saveRecord sends nothing for null or empty.
     */
    private String value = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected int initEarly() {
        value = getIntent().getStringExtra("value");
        return 0;
    }

    @Override
    protected int initData() {
        loadRankings();
        return 0;
    }

    @Override
    protected int initViews() {
        toolbar = this.findViewById(R.id.toolbar);
        recyclerView = this.findViewById(R.id.recy);

        // updateTitle sets the title on toolbar, so it must run after the findViewById above.
        updateTitle();
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(this);

        adapter = new HomeAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener body is empty, so tapping a ranking row does nothing.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
            }
        });

        return 0;
    }

    /**
     * Created lazily by showSettingTip on first use and reused on every later call.
     */
    private NiftyDialogBuilder dialog;


    /**
     * Set by onPause and cleared by onResume; the report callback checks it so the toast and the
     * list reload happen only while the screen is in front.
     */
    private boolean paused = false;

    /**
     * Sends value and title with the client id through ServerApi.reportAction. On success it shows
     * a completion toast and reloads the rankings; on failure it only logs. An empty or null value
     * sends no request, so neither consumer runs.
     */
    private void saveRecord(String title, String value) {
        if (!TextUtils.isEmpty(value)) {
            LifecycleTransformer provider = ((BaseActivity) activity).getRxLifecycle();
            ServerApi.getInstance().reportAction(provider, new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            Logger.log(LogTag.TAG, "accept=====>savedata end " + result);
                            if (!paused) {
                                Toast.makeText(RecordActivity.this, "解签完毕！", Toast.LENGTH_SHORT).show();
                                loadRankings();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.log(LogTag.TAG, "error=====>" + throwable.toString());
                        }
                    },
                    DeviceUtils.getClientId(this), value, title);
        }
    }

    /**
     * Replaces the adapter's whole list with turntableChoiceRankings and redraws every row; on
     * error it only logs, and the rows already shown stay.
     */
    private void loadRankings() {
        LifecycleTransformer provider = ((BaseActivity) activity).getRxLifecycle();
        ServerApi.getInstance().fetchSignRankings(provider, new Consumer<SignRankings>() {
                    @Override
                    public void accept(SignRankings rankings) throws Exception {
                        Logger.log(LogTag.TAG, "accept=====>savedata end " + rankings.turntableChoiceRankings.size());
                        adapter.setArticles(rankings.turntableChoiceRankings);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(LogTag.TAG, "error=====>" + throwable.toString());
                    }
                }
        );
    }

    /**
     * Buckets the hour of day: 0–2 and 23 give the late-night text, and 3–6, 7–10, 11–13, 14–16,
     * 17–18 and 19–22 each give their own greeting. Example: at 09:30 hour is 9, which fails hour
     * < 7 and passes hour < 11, so the morning greeting is chosen.
     */
    private void updateTitle() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String msg;
        if (hour < 3) {
            msg = "午夜了，该睡觉了";
        } else if (hour < 7) {
            msg = "凌晨好";
        } else if (hour < 11) {
            msg = "早上好";
        } else if (hour < 14) {
            msg = "中午好";
        } else if (hour < 17) {
            msg = "下午好";
        } else if (hour < 19) {
            msg = "傍晚好";
        } else if (hour < 23) {
            msg = "晚上好";
        } else {
            msg = "午夜了，该睡觉了";
        }

        // Only the late-night text stands alone; every other greeting gets a comma and
        // DeviceUtils.getUniqueId of the client id appended.
        if (msg.equals("午夜了，该睡觉了")) {
            toolbar.setTitle(msg);
        } else {
            toolbar.setTitle(msg + "," + DeviceUtils.getUniqueId(DeviceUtils.getClientId(RecordActivity.this)));
        }
    }

    /**
     * Prefills the field with the stored userNickname, or "" when none is saved; the LengthFilter
     * caps typing at 12 characters.
     */
    private void showNicknameDialog() {
        final EditText input = new EditText(this);
        input.setFocusable(true);
        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
        input.setFilters(filters);
        input.setText(SpUtils.get(App.getAppContext(), PrefKeys.userNickname, String.class, ""));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.fragment_sudo_nick))
                .setIcon(R.drawable.dialog_icon)
                .setView(input)
                .setNegativeButton(getString(R.string.dlg_cancel), null);
        builder.setPositiveButton(getString(R.string.dlg_enter), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String nickName = input.getText().toString();
                    // An empty entry only shows a toast and keeps the saved nickname; the dialog
                    // closes anyway, since AlertDialog buttons dismiss it.
                    if (TextUtils.isEmpty(nickName)) {
                        Toast.makeText(RecordActivity.this, "您需要填写名称！", Toast.LENGTH_SHORT).show();
                    } else {
                        // After saving, updateTitle recomputes the toolbar title.
                        SpUtils.put(App.getAppContext(), PrefKeys.userNickname, nickName);
                        updateTitle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }

    /**
     * Shows a styled dialog that a touch outside cannot close. Its confirm button opens
     * SettingActivity, whose market row is what writes the hadMarket preference checked before
     * this tip is offered.
     */
    public void showSettingTip() {
        if (dialog == null) {
            dialog = NiftyDialogBuilder.getInstance(this);
        }
        dialog
                .withTitle(getResources().getString(R.string.fragment_sudo_warmtip))
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(getResources().getString(R.string.fragment_need_market))
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#FF008CE5")
                .withIcon(getResources().getDrawable(R.drawable.dialog_icon))
                .isCancelableOnTouchOutside(false)
                .withDuration(600)
                .withEffect(Effectstype.SlideBottom)
                .withButton1Text(getResources().getString(R.string.dlg_enter))
                .withButton2Text(getResources().getString(R.string.dlg_cancel))
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openActivity(SettingActivity.class);
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Only action_anim is handled, by opening a popup anchored at the toolbar's end; the
        // method returns true for every item.
        switch (item.getItemId()) {
            case R.id.action_anim:
                PopupMenu popup = new PopupMenu(this, toolbar, Gravity.END);
                popup.inflate(R.menu.home_pop);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_anim_veritical:
                                // Once the flag is true, later taps only show a toast. It is set
                                // right after saveRecord returns, before any server reply and even
                                // when value was empty, so the first tap alone decides.
                                if (FilePaths.signInterpreted) {
                                    Toast.makeText(RecordActivity.this, "您当前已经解过该签！", Toast.LENGTH_SHORT).show();
                                } else {
                                    saveRecord("解签", value);
                                    FilePaths.signInterpreted = true;
                                }
                                break;
                            case R.id.action_nick:
                                // hadMarket defaults to false, so the nickname dialog stays
                                // unavailable until SettingActivity.openMarket has started a store
                                // activity.
                                boolean hadMarket = SpUtils.get(RecordActivity.this, PrefKeys.hadMarket, Boolean.class, false);
                                if (hadMarket) {
                                    showNicknameDialog();
                                } else {
                                    showSettingTip();
                                }
                                break;
                        }
                        // The popup is dismissed and true returned for any popup item, including
                        // ids not matched above.
                        popup.dismiss();
                        return true;
                    }
                });

                popup.show();

                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}

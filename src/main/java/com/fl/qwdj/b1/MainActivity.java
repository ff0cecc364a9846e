/*
 * Shows a two-tab screen with a home page and a personal page, each filled with picture sections
 * built from JSON fetched over HTTP. onCreate finds the views and wires the tab and button
 * listeners. It then starts both requests and shows a consent dialog that cannot be cancelled.
 * Each request callback is posted to the UI thread with runOnUiThread, parsed with Gson into
 * modules of items of pictures, and inflated into main_layout or my_layout. The username is reread
 * from the "userinfo" preferences in onCreate and onResume, and an empty one makes the personal
 * tab open LoginActivity instead of showing the page.
 */
package com.fl.qwdj.b1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fl.qwdj.ImageShowActivity;
import com.fl.qwdj.b1.bean.Module;
import com.fl.qwdj.b1.bean.ModuleItem;
import com.fl.qwdj.b1.bean.Picture;
import com.fl.qwdj.b1.bean.ResponseData;
import com.fl.qwdj.b1.util.RequestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Container that initHome clears and refills with one inflated module_item view per module in
     * the home reply.
     */
    LinearLayout main_layout;

    /**
     * Copied from the "userinfo" preferences in both onCreate and onResume; only an empty username
     * changes behaviour, by redirecting the personal tab to LoginActivity.
     */
    String username;
    String pwd;

    /**
     * Tab views whose selected flag marks the active page; each tab switch and each onResume
     * selects exactly one of them.
     */
    TextView btn_home;
    TextView btn_my;

    TextView tv_username;
    /**
     * Shared by initHome and initMy to inflate module_item and item_picture views.
     */
    LayoutInflater inflater;

    LinearLayout my_layout;

    /**
     * Shown and hidden as a pair, so one is VISIBLE while the other is GONE.
     */
    View home_page;
    View my_page;

    /**
     * btn_pull keeps its on/off state only in its activated flag and its label; nothing else in
     * this class reads it.
     */
    Button btn_pull;
    Button btn_setting;


    /**
     * Views must be looked up before the listeners and the two builders use them.
     * showWelcomeDialog runs last, after both requests have started, so declining it can finish
     * the activity while replies are still pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        username = sp.getString("username", "");
        pwd = sp.getString("pwd", "");

        main_layout = findViewById(R.id.main_layout);
        home_page = findViewById(R.id.home_page);
        my_page = findViewById(R.id.my_page);

        tv_username = findViewById(R.id.tv_username);

        my_layout = findViewById(R.id.my_layout);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        btn_home = findViewById(R.id.btn_home);
        btn_my = findViewById(R.id.btn_my);

        btn_pull = findViewById(R.id.btn_pull);
        btn_setting = findViewById(R.id.btn_setting);

        // Marks home as the first active tab; onResume, which follows onCreate, applies the same
        // tab state together with the page visibility.
        btn_home.setSelected(true);

        btn_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the activated flag and sets the label that goes with the new
                // state.
                if (btn_pull.isActivated()) {
                    btn_pull.setText("个性化推送");
                    btn_pull.setActivated(false);
                } else {
                    btn_pull.setText("个性化推送关闭");
                    btn_pull.setActivated(true);
                }
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_my.setSelected(false);
                btn_home.setSelected(true);
                home_page.setVisibility(View.VISIBLE);
                my_page.setVisibility(View.GONE);
            }
        });

        btn_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // username is the value cached at the last onCreate or onResume, so a login
                // completed in LoginActivity is seen once this activity resumes.
                if (TextUtils.isEmpty(username)) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    btn_my.setSelected(true);
                    btn_home.setSelected(false);
                    home_page.setVisibility(View.GONE);
                    my_page.setVisibility(View.VISIBLE);
                }
            }
        });

        initHome();

        initMy();

        showWelcomeDialog();
    }

    /**
     * Runs again after LoginActivity or SettingActivity closes, so a new login or a logout that
     * cleared "userinfo" is picked up here. It always returns to the home tab and shows the
     * current username, which is empty after a logout.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        username = sp.getString("username", "");
        pwd = sp.getString("pwd", "");

        btn_my.setSelected(false);
        btn_home.setSelected(true);
        home_page.setVisibility(View.VISIBLE);
        my_page.setVisibility(View.GONE);

        tv_username.setText(username);
    }

    /**
     * Fetches the home feed and renders it into main_layout as a tree. Each Module becomes a
     * module_item view with its title. Each ModuleItem becomes an item_picture row captioned by
     * its first picture's description. Each Picture becomes a Glide-loaded ImageView in that row.
     * Style 0 gives 320x180 pixel thumbnails with no left margin; any other style value gives
     * 1080x720 pixel images with 20-pixel margins on all sides.
     */
    private void initHome() {

        RequestUtil.getInstance().makeRequest("http://demo.sample.example/api/demo/fl/home", new RequestUtil.RequestCallBack() {
            @Override
            public void onFailure(final String e) {
                // Toasts must be shown on the UI thread, so the failure message is posted there in
                // the same way as the success path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCallback(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that arrives after the activity is destroyed (the welcome dialog
                        // was declined) is dropped, as Glide refuses loads for a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        // Each ModuleItem must carry at least one picture, because its caption is
                        // read from pictures.get(0).
                        ResponseData responseData = new Gson().fromJson(result, ResponseData.class);
                        // Clearing first means a repeated callback replaces the feed instead of
                        // appending a second copy.
                        main_layout.removeAllViews();

                        for (Module module : responseData.getData()) {

                            // Passing the parent with attachToRoot false gives the view layout
                            // params from the XML; it is added explicitly further down.
                            View itemView = inflater.inflate(R.layout.module_item, main_layout, false);

                            ((TextView) itemView.findViewById(R.id.title)).setText(module.getTitle());

                            LinearLayout contentLayout = itemView.findViewById(R.id.content_layout);

                            for (ModuleItem moduleItem : module.getList()) {

                                List<Picture> pictures = moduleItem.getPicList();

                                View imagesItem = inflater.inflate(R.layout.item_picture, main_layout, false);

                                ((TextView) imagesItem.findViewById(R.id.image_title)).setText(pictures.get(0).getDes());

                                LinearLayout imagesLayout = imagesItem.findViewById(R.id.images_layout);

                                // index counts positions within this item's pictures, so for three
                                // pictures the views are tagged 0, 1 and 2.
                                int index = 0;
                                for (Picture picture : pictures) {
                                    final ImageView imageView = new ImageView(MainActivity.this);

                                    // The position is stored in a tag because index keeps changing
                                    // and cannot be captured by the click listener.
                                    imageView.setTag(R.id.selected_key, index);
                                    index++;

                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    if (moduleItem.getStyle() == 0) {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(320, 180);
                                        layoutParams.setMargins(0, 20, 20, 20);
                                        imageView.setLayoutParams(layoutParams);
                                    } else {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1080, 720);
                                        layoutParams.setMargins(20, 20, 20, 20);
                                        imageView.setLayoutParams(layoutParams);
                                    }

                                    // With the activity context, Glide ties the load to this
                                    // activity's lifecycle.
                                    Glide.with(imageView.getContext()).load(picture.getUrl()).into(imageView);

                                    imagesLayout.addView(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //打开图片查看页面
                                            Intent intent = new Intent(getApplicationContext(), ImageShowActivity.class);
                                            // The list is wrapped in a new ArrayList because the
                                            // extra requires that type; Picture must be Parcelable
                                            // for this to work. The viewer receives every picture
                                            // of the item, not just the tapped one.
                                            intent.putParcelableArrayListExtra("pictures", new ArrayList<Picture>(pictures));
                                            // Reads back the tagged position, so tapping the
                                            // second thumbnail sends selected = 1.
                                            intent.putExtra("selected", ((Integer) imageView.getTag(R.id.selected_key)).intValue());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                contentLayout.addView(imagesItem);

                            }

                            main_layout.addView(itemView);

                        }
                    }
                });

            }
        });
    }

    /**
     * Fetches the personal-page feed and renders it into my_layout with the same build steps as
     * initHome. A change to the layout rules in one method needs the same change in the other to
     * keep both pages alike.
     */
    private void initMy() {

        RequestUtil.getInstance().makeRequest("http://demo.sample.example/api/demo/fl/mypage", new RequestUtil.RequestCallBack() {
            @Override
            public void onFailure(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCallback(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that arrives after the activity is destroyed (the welcome dialog
                        // was declined) is dropped, as Glide refuses loads for a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        ResponseData responseData = new Gson().fromJson(result, ResponseData.class);
                        // Replaces any content from an earlier reply, as on the home page.
                        my_layout.removeAllViews();

                        for (Module module : responseData.getData()) {

                            View itemView = inflater.inflate(R.layout.module_item, my_layout, false);

                            ((TextView) itemView.findViewById(R.id.title)).setText(module.getTitle());

                            LinearLayout contentLayout = itemView.findViewById(R.id.content_layout);

                            for (ModuleItem moduleItem : module.getList()) {

                                // Needs at least one picture per item for the caption, as in
                                // initHome.
                                List<Picture> pictures = moduleItem.getPicList();

                                View imagesItem = inflater.inflate(R.layout.item_picture, my_layout, false);

                                ((TextView) imagesItem.findViewById(R.id.image_title)).setText(pictures.get(0).getDes());

                                LinearLayout imagesLayout = imagesItem.findViewById(R.id.images_layout);

                                int index = 0;
                                for (Picture picture : pictures) {
                                    final ImageView imageView = new ImageView(MainActivity.this);

                                    // Same per-item position tag as in initHome, read back when a
                                    // thumbnail is tapped.
                                    imageView.setTag(R.id.selected_key, index);
                                    index++;

                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // Style 0 gives 320x180 pixel thumbnails; any other style
                                    // value gives 1080x720 pixel images.
                                    if (moduleItem.getStyle() == 0) {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(320, 180);
                                        layoutParams.setMargins(0, 20, 20, 20);
                                        imageView.setLayoutParams(layoutParams);
                                    } else {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1080, 720);
                                        layoutParams.setMargins(20, 20, 20, 20);
                                        imageView.setLayoutParams(layoutParams);
                                    }

                                    Glide.with(imageView.getContext()).load(picture.getUrl()).into(imageView);

                                    imagesLayout.addView(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //打开图片查看页面
                                            Intent intent = new Intent(getApplicationContext(), ImageShowActivity.class);
                                            intent.putParcelableArrayListExtra("pictures", new ArrayList<Picture>(pictures));
                                            intent.putExtra("selected", ((Integer) imageView.getTag(R.id.selected_key)).intValue());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                contentLayout.addView(imagesItem);

                            }

                            my_layout.addView(itemView);

                        }
                    }
                });
            }
        });

    }

    /**
     * Builds the consent message with the two bracketed titles coloured blue and made clickable,
     * each opening WebViewActivity on its own page.
     */
    private void showWelcomeDialog() {

        final String welcome = "欢迎使用！在你使用前，请您认知阅读《用户协议》和《隐私政策》，以了解我们的服务内容和我们在收集和使用您相关个人信息时的处理规则。";
        SpannableString spannableString = new SpannableString(welcome);

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://tv.sample.example/yxzc/xc/userxy_fl.html");
                startActivity(intent);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://tv.sample.example/yxzc/xc/yxzc_fl.html");
                startActivity(intent);
            }
        };

        // Span bounds are found with indexOf on the same literals, so each bracketed title must
        // appear in welcome exactly as written. A missing title gives -1, and setSpan rejects that
        // start index.
        spannableString.setSpan(userAgreementSpan, welcome.indexOf("《用户协议》"),
                welcome.indexOf("《用户协议》") + "《用户协议》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(privacyPolicySpan, welcome.indexOf("《隐私政策》"),
                welcome.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                welcome.indexOf("《用户协议》"),
                welcome.indexOf("《用户协议》") + "《用户协议》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                welcome.indexOf("《隐私政策》"),
                welcome.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Because the dialog cannot be cancelled, back or an outside tap does not close it; only
        // the two buttons do, and the negative one also finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(spannableString)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.show();

        // The message view exists only after show(). LinkMovementMethod is what lets the
        // ClickableSpans react to taps; without it they are drawn but do nothing.
        TextView tvMessage = dialog.findViewById(android.R.id.message);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

    }
}

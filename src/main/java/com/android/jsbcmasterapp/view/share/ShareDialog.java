package com.android.jsbcmasterapp.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the share platforms, less those in filterPlatform; choosing one hands the title, summary
 * and link to Android's share sheet.
 */
public class ShareDialog extends Dialog {
    public static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "字体设置", "夜间模式"};
    public int[] filterPlatform = new int[0];
    /**
     * Asks for sharing as a screenshot, which this dialog does not offer; it shares the text.
     */
    public boolean flag_screen;
    private Activity activity;
    private String title, summary, href;

    /**
     * The flag and the photo are not used: the share sheet gets text only.
     */
    public ShareDialog(Activity activity, boolean flag, String title, String summary, String photo, String href) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.href = href;
    }

    /**
     * The screenshot's page, title and photo; not needed while screenshots are not offered.
     */
    public void setScreenParams(Activity activity, String id, String title, String photo) {
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (isFiltered(i)) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(PLATFORMS[i]);
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
        super.show();
    }

    private boolean isFiltered(int platform) {
        for (int filtered : filterPlatform) {
            if (filtered == platform) {
                return true;
            }
        }
        return false;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + summary + "\n" + href);
        activity.startActivity(Intent.createChooser(intent, null));
        dismiss();
    }
}

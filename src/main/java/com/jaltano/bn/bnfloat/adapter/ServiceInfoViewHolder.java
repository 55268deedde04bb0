/*
 * Binds one AccountInfoEntity.ServiceInfo row in a list of contact channels. setData fills the
 * title, description and value views, and the row's type string chooses both the icon and the
 * action button. updateActionButton and onAction switch on the same type codes "1", "2" and "3",
 * so a new code needs a case in both. Any other code hides the button and shows the generic icon.
 * A click routes to openQq, BnIntentUtils.intentTel or openWeChat, and openQq and openWeChat catch
 * exceptions and report them through ToastUtils.
 */
package com.jaltano.bn.bnfloat.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltano.sdk.BnR;
import com.jaltano.sdk.adapter.BnListViewHolder;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.utils.BnIntentUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

public final class ServiceInfoViewHolder extends BnListViewHolder {

    /**
     * The views are looked up once in initView and reused for every setData call, so initView must
     * run before binding.
     */
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private TextView valueView;
    private Button actionButton;

    public ServiceInfoViewHolder(Context context, int resLayout, ViewGroup parent) {
        super(context, resLayout, parent);
    }

    @Override
    public void initView() {
        // IDs are resolved through UIManager at runtime rather than through a generated R class.
        iconView = itemView.findViewById(UIManager.getID(context, BnR.id.bn_service_icon));
        nameView = itemView.findViewById(UIManager.getID(context, BnR.id.bn_tv_title));
        descView = itemView.findViewById(UIManager.getID(context, BnR.id.bn_service_desc));
        valueView = itemView.findViewById(UIManager.getID(context, BnR.id.bn_service_value));
        actionButton = itemView.findViewById(UIManager.getID(context, BnR.id.bn_service_action));
    }

    @Override
    public void setData(Object data) {
        final AccountInfoEntity.ServiceInfo itemData = (AccountInfoEntity.ServiceInfo) data;
        // The name is parsed as HTML, so markup in it is rendered rather than shown literally.
        nameView.setText(Html.fromHtml(itemData.name));

        // An empty or null description or value collapses its view with GONE, so no blank line is
        // left; the text is still set below in either case.
        if (!StringUtils.isEmpty(itemData.desc)) {
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(itemData.value)) {
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }

        descView.setText(itemData.desc);
        valueView.setText(itemData.value);

        updateActionButton(itemData.type);

        // Each bind sets a new listener that replaces the old one, so a recycled row acts on the
        // item it now shows.
        actionButton.setOnClickListener((view) -> {
            onAction(itemData);
        });
    }

    private void updateActionButton(String type) {

        // For example, type "2" shows a visible call button with the phone icon, while type "9"
        // hides the button and shows the other icon.
        switch (type) {
            case "1":
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("Q Q 交谈");
                iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.bn_service_qq));
                break;
            case "2":
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拨打电话");
                iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.bn_service_tel));
                break;
            case "3":
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拷贝账号");
                iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.bn_service_wx));
                break;
            default:
                actionButton.setVisibility(View.GONE);
                iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.bn_service_other));
                break;
        }
    }

    /**
     * Unknown types do nothing here, and updateActionButton has already hidden their button.
     */
    private void onAction(AccountInfoEntity.ServiceInfo itemData) {
        switch (itemData.type) {
            case "1":
                openQq(itemData.link, itemData.value);
                break;
            case "2":
                BnIntentUtils.intentTel(context, itemData.value);
                break;
            case "3":
                openWeChat(itemData.value);
                break;
            default:
                break;
        }
    }

    /**
     * Only an Activity context tries the link. A non-Activity context, or any exception, falls
     * through to the final toast, which shows the number instead.
     */
    private void openQq(String link, String qqNumber) {
        try {
            if (context instanceof Activity) {
                if (BnIntentUtils.hasQQ(context)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    ToastUtils.show("请安装QQ客户端");
                }
                // Returning here skips the fallback toast once the link was started or the install
                // prompt was shown.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show("跳转QQ错误，请自行联系QQ：" + qqNumber);
    }

    /**
     * The number is copied first, so it stays on the clipboard even if the app is missing or fails
     * to launch. A non-Activity context does nothing at all.
     */
    private void openWeChat(String wxNumber) {
        if (context instanceof Activity) {
            try {//复制微信号
                ClipboardManager clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
                ClipData clipData = ClipData.newPlainText("text", wxNumber);
                if (clipData != null && clipboardManager != null) {//复制到剪切板
                    clipboardManager.setPrimaryClip(clipData);
                }
                ToastUtils.show("公众号已复制");

            } catch (Exception e) {
                ToastUtils.show("获取微信号错误，请自行联系微信：" + wxNumber);
                e.printStackTrace();
                // Stops before launching the app when copying failed.
                return;
            }

            try {//跳转微信
                if (!BnIntentUtils.hasWX(context)) {
                    ToastUtils.show("请安装微信客户端");
                    return;
                }
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is added because the target is another app's launcher activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("跳转微信号错误，请自行联系微信：" + wxNumber);
                e.printStackTrace();
            }
        }
    }
}

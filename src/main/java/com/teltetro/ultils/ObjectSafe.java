/*
 * Holds the three views of one checklist row built by Var.creatContentSafe: the label text, the
 * check image and the loading indicator, with the last two stacked in the same spot. The getters
 * hand these views back so code can change the row after it is built. The setters only swap
 * references and do not touch the layout.
 */
package com.teltetro.ultils;

import android.widget.ImageView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

public class ObjectSafe {
    private TextView tvContent;
    private ImageView imgChecked;
    private AVLoadingIndicatorView vChecking;

    public ObjectSafe(TextView tvContent, ImageView imgChecked, AVLoadingIndicatorView vChecking) {
        this.tvContent = tvContent;
        this.imgChecked = imgChecked;
        this.vChecking = vChecking;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setTvContent(TextView tvContent) {
        this.tvContent = tvContent;
    }

    public ImageView getImgChecked() {
        return imgChecked;
    }

    public void setImgChecked(ImageView imgChecked) {
        this.imgChecked = imgChecked;
    }

    public AVLoadingIndicatorView getvChecking() {
        return vChecking;
    }

    public void setvChecking(AVLoadingIndicatorView vChecking) {
        this.vChecking = vChecking;
    }
}

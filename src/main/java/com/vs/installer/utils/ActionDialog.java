/*
 * Shows a title-less dialog with an app's name and icon plus uninstall and open buttons, and
 * passes button clicks on to a listener the caller supplies. Before showing it, the caller sets
 * the drawable and the listener and puts the name into the arguments bundle under "apkname".
 * onViewCreated reads the name and drawable once, when the view is built.
 */
package com.vs.installer.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.installer.R;

public class ActionDialog extends DialogFragment {
    private Drawable imageDrawable;
    /**
     * Optional; while it is null, both buttons do nothing when clicked.
     */
    private OnActionClickListener mOnActionClickListener;
    //-----------------回调接口-------------
    public interface OnActionClickListener {
        void onUninstall(View v);

        void onOpen(View v);
    }


    public static final String TAG = "PromptDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.action_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog window exists, and dims whatever is behind the
        // dialog to half.
        getDialog().getWindow().setDimAmount(0.5f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvApkName = view.findViewById(R.id.tv_apk_name);
        ImageView imageView = view.findViewById(R.id.image);
        View uninstall = view.findViewById(R.id.btn_uninstall);
        View open = view.findViewById(R.id.btn_open);
        // Arguments must be set before showing, since getArguments() is dereferenced directly; a
        // missing or empty name leaves the layout's own text.
        String apkName = getArguments().getString("apkname");
        if (!TextUtils.isEmpty(apkName)) {
            tvApkName.setText(apkName);
        }
        // A null drawable leaves the layout's own image in place.
        if (this.imageDrawable != null) {
            imageView.setImageDrawable(this.imageDrawable);
        }
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after the view is built still
                // receives clicks.
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onUninstall(view);
                }
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onOpen(view);

                }
            }
        });

    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    public void show(FragmentManager manager) {
        // Uses TAG as the fragment tag, so the shown dialog can be found again with
        // findFragmentByTag(TAG).
        this.show(manager, TAG);
    }
}

/*
 * Dialog built on the dialog_hint layout that shows either an app-update prompt or a clear-cache
 * prompt. Callers create it with the two-argument constructor or the static show methods, which
 * only call that constructor. They then call initAppUpdateDialog or initCleanBufferDialog to store
 * a Bundle, a flag and two action codes, and set an UpdateAPPClickListener. onCreate fills in the
 * section matching the flag from the bundle, and each button passes its stored action code to the
 * listener.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

import java.util.ArrayList;

public class HintDialog extends Dialog {

    private View customView;
    private Context mContext;
    private Bundle mBundle;
    private TextView msgTV,cancleBtn,confirmBtn;
    private TextView versionSizeTV,versionCodeTV;
    private LinearLayout hintNormalLayout,hintUpdateLayout;

    /**
     * Passed back unchanged to UnUpdateAPP and clickAppUpdate, so one listener can tell which
     * action a click belongs to.
     */
    private int cancelAction,confirmAction;

    private String version;
    private String msg = "";
    private String size = "";
    private ArrayList<String> info;
    private LinearLayout versionInfoLayout;

    /**
     * Set by the init methods; onCreate checks isUpdate first, so the update layout wins if both
     * flags are set.
     */
    private boolean isClean = false;
    private boolean isUpdate = false;

    public HintDialog(Context mContext){
        super(mContext);
        this.mContext=mContext;
    }

    /**
     * 构造dialog
     * @param mContext 上下文
     * @param theme dialog主题
     */
    public HintDialog(Context mContext, int theme){
        super(mContext,theme);
        this.mContext = mContext;
        // bindView in onCreate looks up every view inside this inflated layout.
        this.customView = (View) LayoutInflater.from(mContext).inflate(R.layout.dialog_hint,null);
        setContentView(customView);
    }

    /**
     * 显示更新版本的dialog
     * @param mContext 上下文
     * @param theme dialog主题
     */
    public static HintDialog showAppUpdateAPP(Context mContext, int theme){
        HintDialog mCustomDialog = new HintDialog(mContext,theme);
        return mCustomDialog;
    }

    /**
     * 构造dialog，不加载布局，其余参数未使用
     * @param mContext 上下文
     * @param theme dialog主题
     */
    public HintDialog(Context mContext, int theme, Bundle mBundle, boolean cancelable, int mConfirmAction, int mCancelAction){
        super(mContext,theme);
        this.mContext = mContext;

    }

    /**
     * 初始化更新app版本dialog
     * @param mCustomDialog 传入dialog实例化
     * @param mBundle 由Activity调用后将属性值存放到bundle中，传到dialog里来
     * @param cancelable 按钮是否销毁
     * @param mConfirmAction 确定按钮事件标志符
     * @param mCancelAction 取消按钮事件标志符
     *
     */
    public HintDialog initAppUpdateDialog(HintDialog mCustomDialog, Bundle mBundle, boolean cancelable, int mConfirmAction, int mCancelAction){
             mCustomDialog.setCancelable(cancelable);
             // mBundle is stored on the instance the method is called on, while the other values
             // go to mCustomDialog. onCreate reads mBundle, so call the method on the same dialog
             // you pass in.
             this.mBundle = mBundle;
             mCustomDialog.isUpdate = true;
             // onCreate reads these keys from mBundle again, so the values shown are whatever the
             // bundle holds when the dialog is first shown.
             mCustomDialog.version = this.mBundle.getString("update_version");
             mCustomDialog.size = this.mBundle.getString("update_size");
             mCustomDialog.info =  this.mBundle.getStringArrayList("update_info");
             mCustomDialog.cancelAction = mCancelAction;
             mCustomDialog.confirmAction = mConfirmAction;
        return mCustomDialog;
    }

    /**
     * 显示清理缓存的dialog
     * @param mContext 上下文
     * @param theme dialog主题
     */
    public static HintDialog showCleanBuffer(Context mContext, int theme){
        HintDialog mCustomDialog = new HintDialog(mContext,theme);
        return mCustomDialog;
    }

    /**
     * 初始化清理缓存的dialog
     * @param mCustomDialog 传入dialog实例化
     * @param mBundle 由Activity调用后将属性值存放到bundle中，传到dialog里来
     * @param cancelable 按钮是否销毁
     * @param mConfirmAction 确定按钮事件标志符
     * @param mCancelAction 取消按钮事件标志符
     */
    public HintDialog initCleanBufferDialog(HintDialog mCustomDialog,Bundle mBundle,boolean cancelable,int mConfirmAction,int mCancelAction){

        mCustomDialog.setCancelable(cancelable);
        // Same pattern as the update init: the "clean_cache" text is read again from mBundle in
        // onCreate.
        this.mBundle = mBundle;
        mCustomDialog.isClean = true;
        mCustomDialog.msg = this.mBundle.getString("clean_cache");
        mCustomDialog.cancelAction = mCancelAction;
        mCustomDialog.confirmAction = mConfirmAction;
        return mCustomDialog;
    }
    /**
     * 更新app版本的接口
     * note：也可以理解为dialog确认和取消的2中事件类型
     */
    public interface UpdateAPPClickListener {
        void clickAppUpdate(int ActionID);
        void UnUpdateAPP(int ActionID);
    }
    /**
     * Both button handlers call it without a null check, so set it before the dialog can be
     * clicked.
     */
    private UpdateAPPClickListener mUpdateAPPClickListener;

    public void setUpdateAPPClickListener(UpdateAPPClickListener mUpdateAPPClickListener) {
        this.mUpdateAPPClickListener = mUpdateAPPClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView(customView);

        // Example: update_info ["A", "B"] adds two gray TextViews to versionInfoLayout, and
        // update_info must not be null here. A null size shows 未知大小, and a null version is shown
        // as "null" through string concatenation.
        if(isUpdate){
            version = mBundle.getString("update_version");
            size = mBundle.getString("update_size");
            info = mBundle.getStringArrayList("update_info");
            for (int i=0;i < info.size(); i++){
                TextView text = new TextView(mContext);
                text.setText(info.get(i));
                text.setTextColor(mContext.getResources().getColor(R.color.gray_999_text));
                versionInfoLayout.addView(text);
            }
            if (size == null){
                versionSizeTV.setText("未知大小");
            }else{
                versionSizeTV.setText(size);
            }
            versionCodeTV.setText("" + version);
            hintNormalLayout.setVisibility(View.GONE);
            hintUpdateLayout.setVisibility(View.VISIBLE);
        }else if(isClean){
            msg = mBundle.getString("clean_cache");
            msgTV.setText(msg);
            hintNormalLayout.setVisibility(View.VISIBLE);
            hintUpdateLayout.setVisibility(View.GONE);
        }
    }

    private void bindView(View mCustomView){
        msgTV = (TextView)mCustomView.findViewById(R.id.dialog_hint_msg);
        cancleBtn = (TextView)mCustomView.findViewById(R.id.dialog_hint_cancle);
        confirmBtn = (TextView)mCustomView.findViewById(R.id.dialog_hint_confirm);
        versionSizeTV = (TextView)mCustomView.findViewById(R.id.new_version_size);
        versionCodeTV = (TextView)mCustomView.findViewById(R.id.new_version_codenum);
        versionInfoLayout =(LinearLayout)mCustomView.findViewById(R.id.new_version_info_layout);
        hintNormalLayout =(LinearLayout)mCustomView.findViewById(R.id.hint_normal);
        hintUpdateLayout =(LinearLayout)mCustomView.findViewById(R.id.hint_update);

        // Each button only forwards its action code; neither one dismisses the dialog here.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateAPPClickListener.UnUpdateAPP(cancelAction);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateAPPClickListener.clickAppUpdate(confirmAction);
            }
        });
    }

}

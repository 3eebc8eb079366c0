/*
 * A camera QR-scan screen built on BaseActivity's hooks: provideLayoutRes, bindViews, initData and
 * setClickListener. The camera starts in onStart and stops in onStop. Each decoded text is cut
 * down to an id and returned under "HostId", with a result code chosen by the "FromPage" string
 * from the "bundle" extra. The manual-entry row either returns RESULT_OK with no data or opens
 * AddNewDeviceActivity.
 */
package com.lenovo.lenovoservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.ui.device.AddNewDeviceActivity;
import com.lenovo.umengstatistics.UAPPUtils;

import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.TemplateTitle;

public class ScannerCodeActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private static final String TAG = ScannerCodeActivity.class.getSimpleName();

    private QRCodeView mQRCodeView;
    private RelativeLayout mTxtManually;
    private RelativeLayout back;
    private Intent snIntnet;
    private TemplateTitle mTitle;

    public static final String RESULT_KEY="result_key";

    /**
     * Null when the intent has no "bundle" extra. In that case the manual row stays visible and a
     * scan finishes without setting any result.
     */
    private String fromPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int provideLayoutRes() {
        return R.layout.activity_scanner_code;
    }

    @Override
    public void bindViews() {
        mQRCodeView=(ZXingView)findViewById(R.id.scan_code);
        mTxtManually=(RelativeLayout) findViewById(R.id.text_manually);
        mTitle=(TemplateTitle)findViewById(R.id.title_main_layout);

        mQRCodeView.setDelegate(this);
    }

    @Override
    public void initData() {
        mTitle.setTitleText(getResources().getString(R.string.text_qr_scan_title));
        mTitle.setTitleColor(getResources().getColor(R.color.white_normal));
        mTitle.setBackground(getResources().getColor(R.color.transparent));
        mTitle.setbackImg(R.drawable.icon_white_back);
        mTitle.setTitleBottomLineVisibility(View.GONE);

        Bundle bundle=getIntent().getBundleExtra("bundle");

        if(bundle!=null){
            fromPage=bundle.getString("FromPage");
            //判断如果有些页面不需要手动输入入口就隐藏
            if(!TextUtils.isEmpty(fromPage)
                    &&("repair_activity".equals(fromPage)
                    ||"guarantee_activity".equals(fromPage)
                    ||"repairH5_activity".equals(fromPage))){

                mTxtManually.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void setClickListener() {
        mTxtManually.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reopens the camera, redraws the scan
        // frame and resumes recognition.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot(); // 开始识别

    }

    @Override
    protected void onStop() {
        // Releases the camera before the superclass stops the activity.
        mQRCodeView.stopCamera(); // 停止相机
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms. This needs the VIBRATE permission.
        vibrator.vibrate(200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_manually:

                // From service_fragment, manual entry returns RESULT_OK with no data. Any other
                // page logs an analytics click and opens AddNewDeviceActivity. The scanner
                // finishes in both cases.
                if("service_fragment".equals(fromPage)){
                    setResult(RESULT_OK);
                }
                else {
                    UAPPUtils.ClickEvent(this,"qrcode_input_click");
                    //输入sn码
                    Intent intent=new Intent(this,AddNewDeviceActivity.class);
                    startActivity(intent);
                }
                finish();



                break;

            default:
                break;
        }

    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        mQRCodeView.startSpot(); // 开始识别
        // The id is the text after the first "=" and before the first "_". For example,
        // "sn=ABC123_2" gives "ABC123". Text without "=" is returned trimmed. With "id=" the split
        // has one part, so the text stays "id=".
        String trim=result.trim();
        if(result.contains("=")){
            String[] split=trim.split("=");
            if(split.length>1){
                trim=split[1];
                if(trim.contains("_")){
                    String[] split1=trim.split("_");
                    trim=split1[0];
                }
            }

        }
        // The first three pages get RESULT_OK, while guarantee_activity and repair_activity get
        // 1003. Any other page sets no result, so the caller sees RESULT_CANCELED.
        if("device_method_activity".equals(fromPage)){
            Intent intnet = new Intent();
            intnet.putExtra("HostId",trim);//返回扫描结果
            setResult(RESULT_OK,intnet);
        }
        else if("service_fragment".equals(fromPage)){
            Intent intnet = new Intent();
            intnet.putExtra("HostId",trim);//返回扫描结果
            setResult(RESULT_OK,intnet);
        }
        else if("repairH5_activity".equals(fromPage)){
            Intent intnet = new Intent();
            intnet.putExtra("HostId",trim);//返回扫描结果
            setResult(RESULT_OK,intnet);
        }
        else if("guarantee_activity".equals(fromPage)){
            Intent intnet = new Intent();
            intnet.putExtra("HostId",trim);//返回扫描结果
            setResult(1003,intnet);
        }
        else if("repair_activity".equals(fromPage)){
            Intent intnet = new Intent();
            intnet.putExtra("HostId",trim);//返回扫描结果
            setResult(1003,intnet);
        }

        finish();

    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged, and the screen stays open without scanning.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastUtil.getInstance().setText("onActivityResult");
        // The scan frame is shown again after any sub-activity returns.
        mQRCodeView.showScanRect();
    }
}

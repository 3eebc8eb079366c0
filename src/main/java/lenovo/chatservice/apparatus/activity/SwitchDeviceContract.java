/*
 * Declares the pair of interfaces that split device selection between a presenter, which loads
 * devices and session state, and a view, which lists devices, shows or hides the choice dialog and
 * opens the follow-up screens.
 */
package lenovo.chatservice.apparatus.activity;

import java.util.List;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.view.CustomChooseDialog;

/**
 * 选择设备契约类
 */
public interface SwitchDeviceContract {
    interface Presenter extends BasePresenter<View> {
        void getDeviceData();
        /**
         * Takes the session code, post code, branch number, wait status and the row position.
         */
        void showInTimeState(String sessionCode, String postCode, String branchNum, int waitStatus, int position);
        /**
         * The row position travels with the session codes and a delay value.
         */
        void showConsultState(String sessionCode, String videoUserCode, String videoSessionCode, int position, int delay);
        void isShowInTimeDialog(int policyId, ResponseDevice.DeviceData.DeviceListBean goodObject);
    }

    interface View extends BaseView {
        void showDeviceList(List<ResponseDevice.DeviceData.DeviceListBean> data);

        void showDeviceDialog(CustomChooseDialog mDialog);

        void dismissDeviceDialog(CustomChooseDialog mDialog);

        void finishActivity();

        /**
         * Takes a row index rather than an Intent, so the view resolves the device from its own
         * list.
         */
        void startActivity(int position);

        void enterAVTransitionActivity(String sessionCode);

        void toQueueActivity(String name, String photo, String roomID, String videoUserCode, String videoSessionCode);
    }
}

/*
 * Plain holder for one queued record: an int id, an int type and many optional String fields, each
 * with a getter and a setter. Gson reads and writes the fields directly, so each field name is its
 * JSON key. Renaming a field therefore loses that value for rows already stored as JSON.
 */
package com.lenovo.lenovomall.entity;

/**
 * One queued analytics event; type says which of the fields are set (see PassParameter).
 */
public class AllData {
    /**
     * Defaults to 0. When the object comes from SqlImpl.searchAllData, it holds the table row id,
     * which is the value deleteById expects.
     */
    private int id;
    /**
     * Defaults to 0 when never set. The class does not check that the fields that are set match
     * the type.
     */
    private int type;
    /**
     * Every field from here on is a String that defaults to null. Values are neither checked nor
     * converted, so whatever text a setter gets is what is kept and serialized.
     */
    private String addGoodsId;
    private String addGoodsNum;
    private String addGoodsPrice;
    /**
     * Fields named with Time are Strings as well, and the class fixes no format, so ordering or
     * comparing them depends on the text the caller stores.
     */
    private String addTime;
    private String addUserName;
    private String addorderOrderATotal;
    private String addorderOrderId;
    private String addorderOrderNum;
    private String addorderOrderOffer;
    private String addorderOrderTax;
    private String addorderPayMethod;
    private String addorderTime;
    private String addorderUserName;
    private String checkoutCarTime;
    private String closeAppTime;
    private String delOrderId;
    private String delOrderTime;
    private String delcarGoodsId;
    private String delcarItemGoodsId;
    private String delcarItemOrderId;
    private String delcarItemTime;
    private String delcarTime;
    private String delorDerpayOrderId;
    private String delorDerpayTime;
    private String emptyCartTime;
    private String error;
    private String errorStartTime;
    private String mobileSystem;
    private String mobileType;
    /**
     * Names such as this one are JSON keys exactly as spelled; changing the spelling changes the
     * key, and older rows then no longer fill the field.
     */
    private String orderComplateOrderId;
    private String orderComplateTime;
    private String orderItemGoodsId;
    private String orderItemGoodsNum;
    private String orderItemGoodsOffer;
    private String orderItemGoodsPrice;
    private String orderItemOrderId;
    private String orderItemTime;
    private String orderPayMethod;
    private String orderPayOrderId;
    private String orderPayTime;
    private String pageEndTime;
    private String pageEntryActivityname;
    private String pageEntryName;
    private String pageLeaveActivityName;
    private String pageLeaveName;
    private String pageStartTime;
    private String startAppIPAddress;
    private String startAppNetType;
    private String startAppTime;
    private String sustainEndTime;
    private String sustainEntryActiityName;
    private String sustainEntryPageName;
    private String sustainLeaveActivtiyName;
    private String sustainLeavePageName;
    private String sustainStartTime;
    private String time;
    private String touchActivityName;
    private String touchPageName;
    private String touchTime;
    private String userName;
    private String viewGoodsBrand;
    private String viewGoodsCate;
    private String viewGoodsCode;
    private String viewGoodsId;
    private String viewGoodsName;
    private String viewGoodsSubcate;
    private String viewGoodsThreecate;
    private String viewReferfer;
    private String viewTime;
    private String viewUserFlag;

    /**
     * Holds a row id only on objects returned by searchAllData; passing it to deleteById removes
     * that row.
     */
    public int getId() {
        return id;
    }

    /**
     * Setting the id before insert does not choose the row id; SqlImpl takes the id from its
     * autoincrement column and ignores the one in the JSON on read.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Gson always writes this primitive, so a type of 0 in stored JSON looks the same as a type
     * that was never set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getAddGoodsId() {
        return addGoodsId;
    }

    /**
     * Passing null clears the field, and with default Gson settings the key is then left out of
     * the stored JSON.
     */
    public void setAddGoodsId(String addGoodsId) {
        this.addGoodsId = addGoodsId;
    }

    public String getAddGoodsNum() {
        return addGoodsNum;
    }

    public void setAddGoodsNum(String addGoodsNum) {
        this.addGoodsNum = addGoodsNum;
    }

    public String getAddGoodsPrice() {
        return addGoodsPrice;
    }

    public void setAddGoodsPrice(String addGoodsPrice) {
        this.addGoodsPrice = addGoodsPrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddUserName() {
        return addUserName;
    }

    public void setAddUserName(String addUserName) {
        this.addUserName = addUserName;
    }

    public String getAddorderOrderATotal() {
        return addorderOrderATotal;
    }

    public void setAddorderOrderATotal(String addorderOrderATotal) {
        this.addorderOrderATotal = addorderOrderATotal;
    }

    public String getAddorderOrderId() {
        return addorderOrderId;
    }

    public void setAddorderOrderId(String addorderOrderId) {
        this.addorderOrderId = addorderOrderId;
    }

    public String getAddorderOrderNum() {
        return addorderOrderNum;
    }

    public void setAddorderOrderNum(String addorderOrderNum) {
        this.addorderOrderNum = addorderOrderNum;
    }

    public String getAddorderOrderOffer() {
        return addorderOrderOffer;
    }

    public void setAddorderOrderOffer(String addorderOrderOffer) {
        this.addorderOrderOffer = addorderOrderOffer;
    }

    public String getAddorderOrderTax() {
        return addorderOrderTax;
    }

    public void setAddorderOrderTax(String addorderOrderTax) {
        this.addorderOrderTax = addorderOrderTax;
    }

    public String getAddorderPayMethod() {
        return addorderPayMethod;
    }

    public void setAddorderPayMethod(String addorderPayMethod) {
        this.addorderPayMethod = addorderPayMethod;
    }

    public String getAddorderTime() {
        return addorderTime;
    }

    public void setAddorderTime(String addorderTime) {
        this.addorderTime = addorderTime;
    }

    public String getAddorderUserName() {
        return addorderUserName;
    }

    public void setAddorderUserName(String addorderUserName) {
        this.addorderUserName = addorderUserName;
    }

    public String getCheckoutCarTime() {
        return checkoutCarTime;
    }

    public void setCheckoutCarTime(String checkoutCarTime) {
        this.checkoutCarTime = checkoutCarTime;
    }

    public String getCloseAppTime() {
        return closeAppTime;
    }

    public void setCloseAppTime(String closeAppTime) {
        this.closeAppTime = closeAppTime;
    }

    public String getDelOrderId() {
        return delOrderId;
    }

    public void setDelOrderId(String delOrderId) {
        this.delOrderId = delOrderId;
    }

    public String getDelOrderTime() {
        return delOrderTime;
    }

    public void setDelOrderTime(String delOrderTime) {
        this.delOrderTime = delOrderTime;
    }

    public String getDelcarGoodsId() {
        return delcarGoodsId;
    }

    public void setDelcarGoodsId(String delcarGoodsId) {
        this.delcarGoodsId = delcarGoodsId;
    }

    public String getDelcarItemGoodsId() {
        return delcarItemGoodsId;
    }

    public void setDelcarItemGoodsId(String delcarItemGoodsId) {
        this.delcarItemGoodsId = delcarItemGoodsId;
    }

    public String getDelcarItemOrderId() {
        return delcarItemOrderId;
    }

    public void setDelcarItemOrderId(String delcarItemOrderId) {
        this.delcarItemOrderId = delcarItemOrderId;
    }

    public String getDelcarItemTime() {
        return delcarItemTime;
    }

    public void setDelcarItemTime(String delcarItemTime) {
        this.delcarItemTime = delcarItemTime;
    }

    public String getDelcarTime() {
        return delcarTime;
    }

    public void setDelcarTime(String delcarTime) {
        this.delcarTime = delcarTime;
    }

    public String getDelorDerpayOrderId() {
        return delorDerpayOrderId;
    }

    public void setDelorDerpayOrderId(String delorDerpayOrderId) {
        this.delorDerpayOrderId = delorDerpayOrderId;
    }

    public String getDelorDerpayTime() {
        return delorDerpayTime;
    }

    public void setDelorDerpayTime(String delorDerpayTime) {
        this.delorDerpayTime = delorDerpayTime;
    }

    public String getEmptyCartTime() {
        return emptyCartTime;
    }

    public void setEmptyCartTime(String emptyCartTime) {
        this.emptyCartTime = emptyCartTime;
    }

    /**
     * Returns null when nothing was set, not an empty string.
     */
    public String getError() {
        return error;
    }

    /**
     * Stored as given, with no length limit, so a long text makes the stored JSON row that much
     * larger.
     */
    public void setError(String error) {
        this.error = error;
    }

    public String getErrorStartTime() {
        return errorStartTime;
    }

    public void setErrorStartTime(String errorStartTime) {
        this.errorStartTime = errorStartTime;
    }

    public String getMobileSystem() {
        return mobileSystem;
    }

    public void setMobileSystem(String mobileSystem) {
        this.mobileSystem = mobileSystem;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getOrderComplateOrderId() {
        return orderComplateOrderId;
    }

    public void setOrderComplateOrderId(String orderComplateOrderId) {
        this.orderComplateOrderId = orderComplateOrderId;
    }

    public String getOrderComplateTime() {
        return orderComplateTime;
    }

    public void setOrderComplateTime(String orderComplateTime) {
        this.orderComplateTime = orderComplateTime;
    }

    public String getOrderItemGoodsId() {
        return orderItemGoodsId;
    }

    public void setOrderItemGoodsId(String orderItemGoodsId) {
        this.orderItemGoodsId = orderItemGoodsId;
    }

    public String getOrderItemGoodsNum() {
        return orderItemGoodsNum;
    }

    public void setOrderItemGoodsNum(String orderItemGoodsNum) {
        this.orderItemGoodsNum = orderItemGoodsNum;
    }

    public String getOrderItemGoodsOffer() {
        return orderItemGoodsOffer;
    }

    public void setOrderItemGoodsOffer(String orderItemGoodsOffer) {
        this.orderItemGoodsOffer = orderItemGoodsOffer;
    }

    public String getOrderItemGoodsPrice() {
        return orderItemGoodsPrice;
    }

    public void setOrderItemGoodsPrice(String orderItemGoodsPrice) {
        this.orderItemGoodsPrice = orderItemGoodsPrice;
    }

    public String getOrderItemOrderId() {
        return orderItemOrderId;
    }

    public void setOrderItemOrderId(String orderItemOrderId) {
        this.orderItemOrderId = orderItemOrderId;
    }

    public String getOrderItemTime() {
        return orderItemTime;
    }

    public void setOrderItemTime(String orderItemTime) {
        this.orderItemTime = orderItemTime;
    }

    public String getOrderPayMethod() {
        return orderPayMethod;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        this.orderPayMethod = orderPayMethod;
    }

    public String getOrderPayOrderId() {
        return orderPayOrderId;
    }

    public void setOrderPayOrderId(String orderPayOrderId) {
        this.orderPayOrderId = orderPayOrderId;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getPageEndTime() {
        return pageEndTime;
    }

    public void setPageEndTime(String pageEndTime) {
        this.pageEndTime = pageEndTime;
    }

    public String getPageEntryActivityname() {
        return pageEntryActivityname;
    }

    public void setPageEntryActivityname(String pageEntryActivityname) {
        this.pageEntryActivityname = pageEntryActivityname;
    }

    public String getPageEntryName() {
        return pageEntryName;
    }

    public void setPageEntryName(String pageEntryName) {
        this.pageEntryName = pageEntryName;
    }

    public String getPageLeaveActivityName() {
        return pageLeaveActivityName;
    }

    public void setPageLeaveActivityName(String pageLeaveActivityName) {
        this.pageLeaveActivityName = pageLeaveActivityName;
    }

    public String getPageLeaveName() {
        return pageLeaveName;
    }

    public void setPageLeaveName(String pageLeaveName) {
        this.pageLeaveName = pageLeaveName;
    }

    public String getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(String pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public String getStartAppIPAddress() {
        return startAppIPAddress;
    }

    public void setStartAppIPAddress(String startAppIPAddress) {
        this.startAppIPAddress = startAppIPAddress;
    }

    public String getStartAppNetType() {
        return startAppNetType;
    }

    public void setStartAppNetType(String startAppNetType) {
        this.startAppNetType = startAppNetType;
    }

    public String getStartAppTime() {
        return startAppTime;
    }

    public void setStartAppTime(String startAppTime) {
        this.startAppTime = startAppTime;
    }

    public String getSustainEndTime() {
        return sustainEndTime;
    }

    public void setSustainEndTime(String sustainEndTime) {
        this.sustainEndTime = sustainEndTime;
    }

    public String getSustainEntryActiityName() {
        return sustainEntryActiityName;
    }

    public void setSustainEntryActiityName(String sustainEntryActiityName) {
        this.sustainEntryActiityName = sustainEntryActiityName;
    }

    public String getSustainEntryPageName() {
        return sustainEntryPageName;
    }

    public void setSustainEntryPageName(String sustainEntryPageName) {
        this.sustainEntryPageName = sustainEntryPageName;
    }

    public String getSustainLeaveActivtiyName() {
        return sustainLeaveActivtiyName;
    }

    public void setSustainLeaveActivtiyName(String sustainLeaveActivtiyName) {
        this.sustainLeaveActivtiyName = sustainLeaveActivtiyName;
    }

    public String getSustainLeavePageName() {
        return sustainLeavePageName;
    }

    public void setSustainLeavePageName(String sustainLeavePageName) {
        this.sustainLeavePageName = sustainLeavePageName;
    }

    public String getSustainStartTime() {
        return sustainStartTime;
    }

    public void setSustainStartTime(String sustainStartTime) {
        this.sustainStartTime = sustainStartTime;
    }

    /**
     * This unprefixed time field stands beside the prefixed ones; nothing in the class ties it to
     * any of them.
     */
    public String getTime() {
        return time;
    }

    /**
     * Passing null clears the field, as with the other setters.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTouchActivityName() {
        return touchActivityName;
    }

    public void setTouchActivityName(String touchActivityName) {
        this.touchActivityName = touchActivityName;
    }

    public String getTouchPageName() {
        return touchPageName;
    }

    public void setTouchPageName(String touchPageName) {
        this.touchPageName = touchPageName;
    }

    public String getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(String touchTime) {
        this.touchTime = touchTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getViewGoodsBrand() {
        return viewGoodsBrand;
    }

    public void setViewGoodsBrand(String viewGoodsBrand) {
        this.viewGoodsBrand = viewGoodsBrand;
    }

    public String getViewGoodsCate() {
        return viewGoodsCate;
    }

    public void setViewGoodsCate(String viewGoodsCate) {
        this.viewGoodsCate = viewGoodsCate;
    }

    public String getViewGoodsCode() {
        return viewGoodsCode;
    }

    public void setViewGoodsCode(String viewGoodsCode) {
        this.viewGoodsCode = viewGoodsCode;
    }

    public String getViewGoodsId() {
        return viewGoodsId;
    }

    public void setViewGoodsId(String viewGoodsId) {
        this.viewGoodsId = viewGoodsId;
    }

    public String getViewGoodsName() {
        return viewGoodsName;
    }

    public void setViewGoodsName(String viewGoodsName) {
        this.viewGoodsName = viewGoodsName;
    }

    public String getViewGoodsSubcate() {
        return viewGoodsSubcate;
    }

    public void setViewGoodsSubcate(String viewGoodsSubcate) {
        this.viewGoodsSubcate = viewGoodsSubcate;
    }

    public String getViewGoodsThreecate() {
        return viewGoodsThreecate;
    }

    public void setViewGoodsThreecate(String viewGoodsThreecate) {
        this.viewGoodsThreecate = viewGoodsThreecate;
    }

    /**
     * Reads the value under this key exactly as spelled.
     */
    public String getViewReferfer() {
        return viewReferfer;
    }

    public void setViewReferfer(String viewReferfer) {
        this.viewReferfer = viewReferfer;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public String getViewUserFlag() {
        return viewUserFlag;
    }

    /**
     * The last accessor pair. A new field needs only a declaration and its pair here, because Gson
     * picks up fields without any registration.
     */
    public void setViewUserFlag(String viewUserFlag) {
        this.viewUserFlag = viewUserFlag;
    }
}

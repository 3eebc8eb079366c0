/*
 * Holds one device record as a flat set of string and int values, each read and written through
 * its own getter and setter with no validation, conversion or cross-field checks. Fields never set
 * keep Java defaults: null for strings and 0 for ints. Dates, flags and identifiers keep whatever
 * text or number was stored, so callers must parse or compare them themselves. Nothing is
 * synchronized, so an instance shared across threads needs outside coordination.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class MainDeviceInfo {

    /**
     * Field names start with a capital and differ from the setter parameters only in case, which
     * is why most setters assign without "this". Renaming a field changes what any name-based
     * serializer reads or writes.
     */
    private String MaterialNo;
    private String ModelType;
    private String CatalogName;
    /**
     * ModelTypeId is a String while BrandTypeId, ProductLineId, MachineClassId and WebTreeId are
     * ints, so it must be compared with equals rather than ==.
     */
    private String ModelTypeId;
    private String ModelTypeName;
    private String ProductSn;
    private int BrandTypeId;
    private String ProductName;
    private String ProductDate;
    private int ProductLineId;
    private String ProductLineName;
    private int MachineClassId;
    private String MachineClassName;
    private String MachineSerialName;
    /**
     * IsHost and IsDisplayDevice are strings, unlike the int IsMain, so checking these flags is a
     * string comparison and null means unset.
     */
    private String IsHost;
    private String IsDisplayDevice;
    private String ScanDate;
    private String Tag;
    private String Source;
    private String Group;
    /**
     * IsMain and the lowercase main field below have separate accessors, and setting one never
     * updates the other.
     */
    private int IsMain;
    private String ProductType;
    /**
     * The labor, warranty and on-site dates are plain strings in start/end pairs. Nothing checks
     * that a start precedes its end or that either value parses as a date.
     */
    private String LaborStartDate;
    private String LaborEndDate;
    private String WarrantyStartDate;
    private String WarrantyEndDate;
    private String OnSiteStartDate;
    private String OnSiteEndDate;
    private String WebTreePic;
    private int WebTreeId;
    private String WebTreeName;
    private String MaterialName;
    /**
     * main, created_at and updated_at are the only lowercase fields, and their setters need
     * "this." because the parameter has the same name as the field.
     */
    private String main;
    private String created_at;
    private String updated_at;
    /**
     * Returns the stored reference unchanged, so null means the serial was never set or was set to
     * null.
     */
    public String getProductSn() {
        return ProductSn;
    }

    public void setProductSn(String productSn) {
        ProductSn = productSn;
    }



    public String getMaterialNo() {
        return MaterialNo;
    }

    public void setMaterialNo(String materialNo) {
        MaterialNo = materialNo;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getWebTreePic() {
        return WebTreePic;
    }

    public void setWebTreePic(String webTreePic) {
        WebTreePic = webTreePic;
    }

    public int getWebTreeId() {
        return WebTreeId;
    }

    public void setWebTreeId(int webTreeId) {
        WebTreeId = webTreeId;
    }

    public String getWebTreeName() {
        return WebTreeName;
    }

    public void setWebTreeName(String webTreeName) {
        WebTreeName = webTreeName;
    }

    public String getModelTypeId() {
        return ModelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        ModelTypeId = modelTypeId;
    }

    public String getModelTypeName() {
        return ModelTypeName;
    }

    public void setModelTypeName(String modelTypeName) {
        ModelTypeName = modelTypeName;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public void setCatalogName(String catalogName) {
        CatalogName = catalogName;
    }

    public String getModelType() {
        return ModelType;
    }

    public void setModelType(String modelType) {
        ModelType = modelType;
    }

    public int getBrandTypeId() {
        return BrandTypeId;
    }

    public void setBrandTypeId(int brandTypeId) {
        BrandTypeId = brandTypeId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDate() {
        return ProductDate;
    }

    public void setProductDate(String productDate) {
        ProductDate = productDate;
    }

    public int getProductLineId() {
        return ProductLineId;
    }

    public void setProductLineId(int productLineId) {
        ProductLineId = productLineId;
    }

    public String getProductLineName() {
        return ProductLineName;
    }

    public void setProductLineName(String productLineName) {
        ProductLineName = productLineName;
    }

    public int getMachineClassId() {
        return MachineClassId;
    }

    public void setMachineClassId(int machineClassId) {
        MachineClassId = machineClassId;
    }

    public String getMachineClassName() {
        return MachineClassName;
    }

    public void setMachineClassName(String machineClassName) {
        MachineClassName = machineClassName;
    }

    public String getMachineSerialName() {
        return MachineSerialName;
    }

    public void setMachineSerialName(String machineSerialName) {
        MachineSerialName = machineSerialName;
    }

    public String getIsHost() {
        return IsHost;
    }

    public void setIsHost(String isHost) {
        IsHost = isHost;
    }

    public String getIsDisplayDevice() {
        return IsDisplayDevice;
    }

    public void setIsDisplayDevice(String isDisplayDevice) {
        IsDisplayDevice = isDisplayDevice;
    }

    public String getScanDate() {
        return ScanDate;
    }

    /**
     * Stores the scan date text as given, with no format enforced.
     */
    public void setScanDate(String scanDate) {
        ScanDate = scanDate;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The underscored name makes getCreated_at and setCreated_at the bean property pair for this
     * field.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    /**
     * Returns 0 both when the value was never set and when it was set to 0, so the two cases
     * cannot be told apart here.
     */
    public int getIsMain() {
        return IsMain;
    }

    public void setIsMain(int isMain) {
        IsMain = isMain;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getLaborStartDate() {
        return LaborStartDate;
    }

    public void setLaborStartDate(String laborStartDate) {
        LaborStartDate = laborStartDate;
    }

    public String getLaborEndDate() {
        return LaborEndDate;
    }

    public void setLaborEndDate(String laborEndDate) {
        LaborEndDate = laborEndDate;
    }

    public String getWarrantyStartDate() {
        return WarrantyStartDate;
    }

    public void setWarrantyStartDate(String warrantyStartDate) {
        WarrantyStartDate = warrantyStartDate;
    }

    public String getWarrantyEndDate() {
        return WarrantyEndDate;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        WarrantyEndDate = warrantyEndDate;
    }

    public String getOnSiteStartDate() {
        return OnSiteStartDate;
    }

    public void setOnSiteStartDate(String onSiteStartDate) {
        OnSiteStartDate = onSiteStartDate;
    }

    public String getOnSiteEndDate() {
        return OnSiteEndDate;
    }

    public void setOnSiteEndDate(String onSiteEndDate) {
        OnSiteEndDate = onSiteEndDate;
    }

    /**
     * Reads the string field main, which is distinct from the int returned by getIsMain.
     */
    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }
}

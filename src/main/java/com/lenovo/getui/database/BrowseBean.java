/*
 * Maps one row of the tb_browse table through ORMLite annotations: an integer id generated by the
 * database plus eight text columns. Every column except id is stored as a String, including the
 * view count and publish time. The public column-name constants feed both the field annotations
 * and queries built elsewhere, such as BrowseDao filtering on FODDER_ID. ORMLite fills instances
 * through the no-argument constructor and the fields; the setters and the full constructor serve
 * callers building rows by hand.
 */
package com.lenovo.getui.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name comes from TABLE_NAME, so renaming that constant points the mapping at a
 * different table.
 */
@DatabaseTable(tableName = BrowseBean.TABLE_NAME)
public class BrowseBean {

    public static final String TABLE_NAME="tb_browse";

    /**
     * These constants are the real column names; changing one renames the column the annotations
     * and every query using it refer to, so existing data under the old name would no longer map.
     */
    public static final String FODDER_DESC ="fodder_desc";
    public static final String TAG_NAME ="tag_name";
    public static final String VIEW_NUM ="view_num";
    public static final String PUBLISH_TIME ="publish_time";
    public static final String IMAGE_URL ="image_url";
    public static final String FODDER_NAME ="fodder_name";
    public static final String FODDER_TYPE ="fodder_type";
    public static final String FODDER_ID ="fodder_id";

    /**
     * The database assigns this value on create; BrowseDao pages by ordering on the "id" column,
     * so newer rows have larger ids.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = FODDER_DESC)
    private String fodder_desc;

    @DatabaseField(columnName = FODDER_ID)
    private String fodder_id;

    @DatabaseField(columnName = IMAGE_URL)
    private String image_url;

    @DatabaseField(columnName = PUBLISH_TIME)
    private String publish_time;

    @DatabaseField(columnName = TAG_NAME)
    private String tag_name;

    /**
     * The view count is kept as text, so any SQL ordering or comparison on this column would work
     * on strings, not numbers.
     */
    @DatabaseField(columnName = VIEW_NUM)
    private String view_num;

    /**
     * ORMLite needs a no-argument constructor to create objects when it reads rows back.
     */
    public BrowseBean() {
        super();

    }

    /**
     * Declared after the constructor but still mapped, since ORMLite reads every annotated field
     * regardless of position.
     */
    @DatabaseField(columnName = FODDER_NAME)
    private String fodder_name;

    @DatabaseField(columnName = FODDER_TYPE)
    private String fodder_type;

    public BrowseBean(int id, String fodder_desc, String fodder_id,String image_url,String publish_time, String tag_name, String view_num, String fodder_name,String fodder_type) {
        this.id = id;
        this.fodder_desc = fodder_desc;
        this.fodder_id = fodder_id;
        this.image_url=image_url;
        this.publish_time=publish_time;
        this.tag_name = tag_name;
        this.view_num = view_num;
        this.fodder_name = fodder_name;
        this.fodder_type=fodder_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFodder_desc() {
        return fodder_desc;
    }

    public void setFodder_desc(String fodder_desc) {
        this.fodder_desc = fodder_desc;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getFodder_name() {
        return fodder_name;
    }

    public void setFodder_name(String fodder_name) {
        this.fodder_name = fodder_name;
    }

    public String getFodder_id() {
        return fodder_id;
    }

    public void setFodder_id(String fodder_id) {
        this.fodder_id = fodder_id;
    }

    public void setFodder_type(String fodder_type) {
        this.fodder_type = fodder_type;
    }

    public String getFodder_type() {
        return fodder_type;
    }

    /**
     * Delegates to Object, so the text is the class name and hash code, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

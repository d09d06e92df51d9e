package app.core.ui.data;

/**
 * 一条保存记录：图片(.a)或视频(.b)及病人信息
 */
public class ImageRecord {
	public int recordId;
	public String patientId;
	public String name;
	public int age;
	/** 1 男 0 女 */
	public int sex;
	/** 保存时间，毫秒 */
	public String time;
	/** Base64 JPEG 缩略图 */
	public String thumbnail;
	public String path;
}

/*
 * Global switches and server endpoints, each endpoint built as baseIp plus a fixed path.
 */
package zenvavia.future.com.zenvavia;

public class Baseutil {

    /**
     * 测试版
     */
    public static boolean isTestVersion = true;
    /**
     * Read from the baseIp system property, falling back to the default. The fields below are
     * joined once at class load, so later changes to baseIp don't reach them.
     */
    public static String baseIp = System.getProperty("baseIp", "http://agency-portal.example");

    public static String baseUrl = baseIp + "/xcb/zjxt/agency/app/html/";

    public static String uploadPhoto = baseIp + "/xcb/zjxt/agencyInter/app/personal/card/upload";
    public static String uploadPhotoBusinesslicense = baseIp+"/xcb/zjxt/agencyInter/app/user/qds/upload";
    public static String uploadPhotoHead = baseIp+"/xcb/zjxt/agencyInter/app/user/portrait/upload";

    public final static String upDateUrl = baseIp+"/xcb/zjxt/agencyInter/app/user/getNewVersion";

}

/*
 * Names the ad endpoint, the POST form keys, the ad-type codes sent with them, and the form
 * content type every ad request declares for its body.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

public class AdsConstants {

    public static final String GET_AD_ENDPOINT = "getad.php";


    public static final String PARAM_PACKAGE_NAME = "packagename";
    public static final String PARAM_AD_TYPE = "adtype";
    /**
     * Type codes: the grid loader sends 1, the back dialog 2 and the list loader 5.
     */
    public static final String AD_TYPE_GRID = "1";
    public static final String AD_TYPE_BACK_DIALOG = "2";
    public static final String AD_TYPE_LIST = "5";
    public static final String AD_TYPE_OTHER = "3";

    public static final String PARAM_FROM_PACKAGE_NAME = "frompackagename";
    public static final String PARAM_CLICKED_PACKAGE_NAME = "clickedpackagename";

    public static final String CONTENT_TYPE_FORM ="application/x-www-form-urlencoded; charset=UTF-8" ;


}

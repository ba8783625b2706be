/*
 * Holds a custom permission name as a string constant.
 */
package www.njchh.com.petionpeopleupdate;

public final class Manifest {
    public static final class permission {
		public static final String JPUSH_MESSAGE="www.njchh.com.nanchangpeople.permission.JPUSH_MESSAGE";
    }
}

/*
 * Wraps runtime permissions: checkPermission tests the current grants through the application
 * context, requestPermission asks from an Activity or Fragment, and shouldGoToSettings reads the
 * results that come back. Requests and rationale checks only happen on API 23 and later.
 */
package au.com.quavaro.oraclecards.component;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;

public class PermissionClass
{
    // --------------------------------------------------------------------------------
    // Permission code
    public static boolean checkPermission(String[] permission)
    {
        boolean permission_result = true;

        for (String aPermission : permission) {
            if (ActivityCompat.checkSelfPermission(RockpoolOracleApplication.getInstance(), aPermission) != PackageManager.PERMISSION_GRANTED) {
                permission_result = false;
            }
        }

        return permission_result;
    }


    /**
     * array holds grant results index-aligned with permission, as passed to
     * onRequestPermissionsResult. Returns true at the first denied permission for which no
     * rationale should be shown, meaning the system will no longer prompt and the user must enable
     * it in settings.
     */
    public static boolean shouldGoToSettings(int[] array, String[] permission, Activity mActivity)
    {
        boolean blocked = false;

        for (int i = 0; i < array.length; i++)
        {
            String permission_str = permission[i];

            if (array[i] == PackageManager.PERMISSION_DENIED)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!mActivity.shouldShowRequestPermissionRationale(permission_str))
                    {
                        blocked = true;
                        break;
                    }
                }
            }
        }

        return blocked;
    }


    public static void requestPermission(Activity mActivity, String[] permission, int permission_code)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            mActivity.requestPermissions(permission, permission_code);
        }
    }


    public static void requestPermission(Fragment mFragment, String[] permission, int permission_code)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            mFragment.requestPermissions(permission, permission_code);
        }
    }
}

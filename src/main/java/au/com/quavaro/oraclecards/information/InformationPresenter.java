/*
 * Declares what the activity asks of its presenter: load the author list and record a purchase.
 */
package au.com.quavaro.oraclecards.information;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.AuthorBean;

import java.util.ArrayList;

public interface InformationPresenter {
    void onLoadDataFromServer(Context ctx, ArrayList<AuthorBean> authorBeanArrayList);
    void insertTransactionWebService(InformationActivity informationActivity, String sku, String token);
}

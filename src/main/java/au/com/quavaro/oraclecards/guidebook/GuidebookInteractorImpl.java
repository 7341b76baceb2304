/*
 * Builds a new CardBean for each incoming card and returns the list to the listener in one
 * synchronous call. No work runs in the background, so the callback fires before
 * loadDataFromServer returns. The context argument is not used.
 */
package au.com.quavaro.oraclecards.guidebook;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public class GuidebookInteractorImpl implements  GuidebookInteractor {
    @Override
    public void loadDataFromServer(Context context, ArrayList<CardBean> cardBeanArrayList,
                                   OnGuidebookFinishedListener listener) {
        ArrayList<CardBean> guidebookBeanArrayList = new ArrayList<>();
        // A card's selection title, description and selection image become cardName, description
        // and cardImage. An empty input calls the listener with an empty list.
        for (int i = 0; i < cardBeanArrayList.size(); i++) {
            CardBean guidebookBean = new CardBean();
            guidebookBean.setCardName(cardBeanArrayList.get(i).getCard_selection_title());
            guidebookBean.setDescription(cardBeanArrayList.get(i).getDescription());
            guidebookBean.setCardImage(cardBeanArrayList.get(i).getCard_selection_image());
            guidebookBeanArrayList.add(guidebookBean);
        }
        listener.onGuidebookAdapterSet(guidebookBeanArrayList);
    }
}

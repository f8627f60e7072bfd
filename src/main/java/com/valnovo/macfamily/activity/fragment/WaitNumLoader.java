/*
 * Fetches the pending-count numbers for the dating member screen and shows them as badges. When
 * onValue receives 1, it launches a GET with no loading mask to the wait-number URL with the
 * user's token. From the "waitNum" object of the reply it reads "messageSum" and "fundSum", and
 * each goes to DatingMemberMainFragment.setBadgeItem with the matching badge view. Any other value
 * does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;

class WaitNumLoader implements IntCallback{

    /**
     * The fragment supplies the activity, the token context and both badge views; it must still be
     * attached when the callback fires.
     */
    final DatingMemberMainFragment fragment;

    WaitNumLoader(DatingMemberMainFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onValue(int value) {
        // Only the value 1 triggers a request; for example 0 or 2 return at once with no network
        // call.
        if (value == 1) {
            // The first boolean flags are false and no mask message is given, so the lookup runs
            // without a loading mask.
            HttpJsonTask.launch(fragment.getActivity(),new HttpJsonAsyncOptions(false,null,false, RequestType.GET,
                    Urls.queryWaitNum.getValue(),null,null, AppUtil2.getToken(fragment.getActivity()),null,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                            if (success) {
                                JSONObject object = JSON.parseObject(result);
                                JSONObject waitNumObj = object.getJSONObject("waitNum");
                                int msg = waitNumObj.getInteger("messageSum");
                                int fund = waitNumObj.getInteger("fundSum");
                                // Both counts are passed with true as the third argument, each to
                                // its own badge: messages to msgBadge and funds to findBadge.
                                fragment.setBadgeItem(msg,fragment.msgBadge,true);
                                fragment.setBadgeItem(fund,fragment.findBadge,true);
                            }
                        }
                    }));
        }
    }
}

// Stand-in for WeChat Pay (billing): sendReq answers through app.aldetra.cn.wxapi.WXPayEntryActivity, as WeChat does,
// with errCode nextErrCode (default: the user cancelled, so unpaid; only a test sets ERR_OK).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) { return true; }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent i = new Intent().setClassName(context, "app.aldetra.cn.wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_ERR, nextErrCode);
                context.startActivity(i);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

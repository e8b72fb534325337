// Stand-in for the CTID SDK's service interface and the request data it takes.
package cn.anicert.verification.lib_identify.identification;

import android.graphics.Bitmap;

import cn.anicert.verification.lib_identify.third.Result;

public interface IctidAuthService {
    Result<String> getApplyData(ApplyData data);

    Result<String> getAuthQRCodeData(String randomNum, QRCodeData data);

    Result<String> getAuthIDCardData(String randomNum, IdCardData data);

    Result<String> getAuthIDCardDataVer();

    Result<String> getReqQRCodeData(String randomNum, ReqCodeData data);

    Result<Bitmap> createQRCodeImage(String content, float size, int margin);

    class ApplyData {
        public final int mode;
        public final String organizeId;
        public final String appId;

        public ApplyData(int mode, String organizeId, String appId) {
            this.mode = mode;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }

    class QRCodeData {
        public final String qrCode;
        public final String organizeId;
        public final String appId;

        public QRCodeData(String qrCode, String organizeId, String appId) {
            this.qrCode = qrCode;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }

    class ReqCodeData {
        public final String ctidData;
        public final String organizeId;
        public final String appId;

        public ReqCodeData(String ctidData, String organizeId, String appId) {
            this.ctidData = ctidData;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }

    class IdCardData {
        public final String idCardData;
        public final String organizeId;
        public final String appId;
        public final int mode;

        public IdCardData(String idCardData, String organizeId, String appId, int mode) {
            this.idCardData = idCardData;
            this.organizeId = organizeId;
            this.appId = appId;
            this.mode = mode;
        }
    }
}

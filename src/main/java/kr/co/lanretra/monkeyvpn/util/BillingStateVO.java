package kr.co.lanretra.monkeyvpn.util;

import lombok.Data;

/**
 * Google Play 구독 구매 정보 (Purchase.getOriginalJson() 을 Gson 으로 읽은 값)
 */
@Data
public class BillingStateVO {

    // 앱 패키지명
    private String packageName;
    // 구독 상품 아이디
    private String productId;
    // 구매 토큰
    private String purchaseToken;
    // 자동 갱신 여부
    private boolean autoRenewing;

    public void printVO() {
        System.out.println("packageName : " + packageName);
        System.out.println("productId : " + productId);
        System.out.println("purchaseToken : " + purchaseToken);
        System.out.println("autoRenewing : " + autoRenewing);
    }
}

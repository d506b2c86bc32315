/*
 * Reads blocks 0–3 into the card's cache. A block that cannot be read makes readFile throw, so
 * authenticate returns true only after all four blocks are cached.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

/**
 * 外部认证通过后读出 NFC 身份证的 4 个数据块（IdentityReader 的 NFC 版本）
 */
class CardAuthenticator {
    private final CachedNfcCard card;

    CardAuthenticator(CachedNfcCard card) {
        this.card = card;
    }

    boolean authenticate() throws Exception {
        for (int i = 0; i < 4; i++) {
            card.readFile(i);
        }
        return true;
    }
}

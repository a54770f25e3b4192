// Stand-in for the store billing library's purchase (package billing), not the real library: the
// store's purchase data, its signature and the product bought.
package billing;

public class PurchaseInfo {
    private final String productId;
    private final String data;
    private final String signature;

    public PurchaseInfo(String productId, String data, String signature) {
        this.productId = productId;
        this.data = data;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }
}

// Stand-in for the store billing library's listener (package billing), not the real library: what
// BillingManager reports back.
package billing;

import java.util.List;
import java.util.Map;

public interface BillingListener {
    void onPurchaseReceived(PurchaseInfo purchaseInfo);

    void onProductsLoaded(Map<String, List<ProductInfo>> products);

    void onPurchaseCompleted(PurchaseInfo purchaseInfo);
}

// Stand-in for the store billing library (package billing), not the real library: there is no app
// store here, so it answers unpaid. It loads no product details (onProductsLoaded gets an empty map),
// owns nothing, and purchase() only marks the product as pending: nothing completes a purchase
// except a test's own call to completePurchase().
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager {
    private final Set<String> productIds = new HashSet<>();
    private final Set<String> pending = new HashSet<>();
    private BillingListener listener;

    // The licence key would check the store's signatures; with no store there is nothing to check.
    public BillingManager(Context context, List<String> activeProducts, List<String> products,
                          List<String> subscriptions, String licenseKey, boolean debug) {
        productIds.addAll(activeProducts);
        productIds.addAll(products);
        productIds.addAll(subscriptions);
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> reportProducts(listener));
    }

    public synchronized void purchase(Activity activity, String productId, String offerId, String accountId) {
        if (productIds.contains(productId)) pending.add(productId);
    }

    // Test hook: the store's answer to a pending purchase. Returns false when the product is not pending.
    public boolean completePurchase(String productId, String data, String signature) {
        BillingListener current;
        synchronized (this) {
            if (!pending.remove(productId)) return false;
            current = listener;
        }
        if (current != null) current.onPurchaseCompleted(new PurchaseInfo(productId, data, signature));
        return true;
    }

    public synchronized void release() {
        listener = null;
        pending.clear();
    }

    private void reportProducts(BillingListener target) {
        if (target == listener) target.onProductsLoaded(Collections.emptyMap());
    }
}

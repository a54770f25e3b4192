// Stand-in for the store billing library's product details (package billing), not the real
// library: a product as the store lists it. No store is here, so BillingManager lists none.
package billing;

public class ProductInfo {
    private final String title;

    public ProductInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

package app.ads;

/**
 * One affiliate row: image for Turkish, image for every other language, the url opened on tap,
 * and the row height in dp.
 */
public class AdItem {
    private final int id;
    private final int height;
    private final String image;
    private final String imageGlobal;
    private final String url;

    public AdItem(int id, int height, String image, String imageGlobal, String url) {
        this.id = id;
        this.height = height;
        this.image = image;
        this.imageGlobal = imageGlobal;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getImageGlobal() {
        return imageGlobal;
    }

    public String getUrl() {
        return url;
    }
}

package cn.drarenia.regularbuyer.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the image picker's selection for the whole app: ImagesGridActivity adds and removes
 * pictures here, and the screen that opened it reads getSelectedImages() once the picker returns
 * RESULT_OK. At most nine pictures can be selected.
 */
public class AndroidImagePicker {
    private static AndroidImagePicker instance;
    private final List<ImageItem> selectedImages = new ArrayList<>();
    private static final int SELECT_LIMIT = 9;

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    public int getSelectLimit() {
        return SELECT_LIMIT;
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    /**
     * Selects the picture shown at position. Returns false, selecting nothing, when the limit is
     * reached; selecting a picture twice keeps one copy.
     */
    public boolean addSelectedImageItem(int position, ImageItem item) {
        if (selectedImages.contains(item)) {
            return true;
        }
        if (selectedImages.size() >= SELECT_LIMIT) {
            return false;
        }
        selectedImages.add(item);
        return true;
    }

    public void deleteSelectedImageItem(int position, ImageItem item) {
        selectedImages.remove(item);
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}

// Stand-in for the image picker's settings: one image is picked; the other settings are accepted and have no effect.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

/**
 * Unlike the real picker config, every builder setting except the callback is ignored here.
 * Multi-select, max size, crop, camera, file path, provider and image loader have no effect, and
 * at most one image comes back.
 */
public class GalleryConfig {
    private IHandlerCallBack iHandlerCallBack;

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder provider(String provider) {
            return this;
        }

        public Builder pathList(List<String> pathList) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            return this;
        }

        public Builder maxSize(int maxSize) {
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}

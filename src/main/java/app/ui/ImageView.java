/*
 * Scrollable panel that shows one image through a ScaledImage, with viewSize as the content size
 * that scrolling works over. refreshImage fits viewSize to the content area, resizes the image to
 * it and resets the scroll position; it runs on every panel change and after setImage. When flag
 * 512 is set, keys -8 and 8 zoom out and in by halving or doubling the view around a mapped point.
 * paintWithPrevious draws only inside the content bounds and picks the scaled or the source image
 * by flags.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.element.ImageElement;
import app.element.ScaledImage;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import painting.Painter;

public final class ImageView extends ScrollPanel2 {
    private int anchor;
    private Dimension viewSize;
    /**
     * Null until setImage; zoom and painting do nothing with the image while it is null.
     */
    private ScaledImage image;

    public ImageView() {
        this.anchor = 3;
        this.viewSize = new Dimension();
        this.image = null;
        this.setReady(false);
    }

    protected final void onChanged() {
        super.onChanged();
        this.refreshImage();
    }

    public final Dimension getContentSize() {
        return this.viewSize;
    }

    private boolean isZoomEnabled() {
        return flags.hasFlag(512);
    }

    public final boolean canMove(final int n) {
        switch (n) {
            case -8:
                if (this.isZoomEnabled() && this.image != null) {
                    final Dimension imageSize;
                    final Rect contentBounds;
                    // Zoom out happens only while the view is larger than the content area in
                    // either direction.
                    if ((imageSize = this.viewSize).width > (contentBounds = this.getContentBounds()).width || imageSize.height > contentBounds.height) {
                        final Point content;
                        // The mapped point and the view size are both halved with integer
                        // division, so a 401 by 300 view becomes 200 by 150.
                        final Point point = content = this.toContent(new Point(imageSize.getWidth(true), imageSize.getHeight(true)));
                        point.x /= 2;
                        final Point point2 = content;
                        point2.y /= 2;
                        final Dimension size = this.viewSize;
                        size.width /= 2;
                        final Dimension size2 = this.viewSize;
                        size2.height /= 2;
                        this.image.setSize(this.viewSize);
                        this.fitToContent();
                        // The scroll is set from the halved point less the same measure of the
                        // content area, as refreshImage does.
                        this.setPositions(content.x - contentBounds.getSize().getWidth(true), content.y - contentBounds.getSize().getHeight(true));
                    }
                }
                // The key is consumed even when no zoom happened.
                return true;
            case 8:
                if (this.isZoomEnabled() && this.image != null) {
                    final Dimension imageSize2;
                    // Zooming in continues while the view is at most eight times the source size
                    // in both axes; a 50 by 40 source allows it up to a 400 by 320 view.
                    if (this.viewSize.width <= (imageSize2 = this.image.getSource().getImageSize()).width * 8 && this.viewSize.height <= imageSize2.height * 8) {
                        final Rect contentBounds2 = this.getContentBounds();
                        final Point content2 = this.toContent(new Point(this.viewSize.getWidth(true), this.viewSize.getHeight(true)));
                        final Point point3 = content2;
                        point3.x <<= 1;
                        final Point point4 = content2;
                        point4.y <<= 1;
                        this.image.scaleTo(200);
                        // After scaleTo(200), the view takes the larger of the scaled image size
                        // and the content area on each axis, so it never falls below the area
                        // here.
                        this.viewSize.width = Math.max(this.image.getImageSize().width, contentBounds2.width);
                        this.viewSize.height = Math.max(this.image.getImageSize().height, contentBounds2.height);
                        this.fitToContent();
                        this.setPositions(content2.x - contentBounds2.getSize().getWidth(true), content2.y - contentBounds2.getSize().getHeight(true));
                    }
                }
                return true;
            default:
                return super.canMove(n);
        }
    }

    protected final void paintWithPrevious(final Graphics graphics, final Point point) {
        super.paintWithPrevious(graphics, point);
        if (!this.isShown() || this.image == null) {
            return;
        }
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        final Rect contentBounds;
        (contentBounds = this.getContentBounds()).offset(point);
        graphics.clipRect(contentBounds.x, contentBounds.y, contentBounds.width, contentBounds.height);
        final Rect offsetRect;
        (offsetRect = new Rect(contentBounds.origin(), this.viewSize)).alignTo(contentBounds);
        final Rect offsetRect2 = this.fromContent(offsetRect);
        final ImageElement imageElement;
        // The unscaled source is drawn unless flag 256 is set or zoom is enabled.
        if (!flags.hasFlag(256) && !this.isZoomEnabled()) {
            imageElement = this.image.getSource();
        }
        else {
            imageElement = this.image;
        }
        if (imageElement != null) {
            imageElement.load();
        }
        Painter.drawImage(graphics, imageElement.getImage(), offsetRect2, 16777215, this.anchor);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private void refreshImage() {
        // The view size is reset to the content area, which discards any zoom level.
        this.viewSize = this.getContentBounds().getSize();
        if (this.image != null) {
            this.image.setSize(this.viewSize);
        }
        this.fitToContent();
        if (this.image != null) {
            final Point point = new Point(this.image.getImageSize().getWidth(true), this.image.getImageSize().getHeight(true));
            final Rect contentBounds = this.getContentBounds();
            this.setPositions(point.x - contentBounds.getSize().getWidth(true), point.y - contentBounds.getSize().getHeight(true));
        }
        this.repaintSelf();
    }

    public final void setAnchor(final int anchor) {
        this.anchor = anchor;
    }

    public final void setImage(final ImageElement imageElement) {
        this.image = new ScaledImage(imageElement, this.viewSize);
        this.refreshImage();
    }
}

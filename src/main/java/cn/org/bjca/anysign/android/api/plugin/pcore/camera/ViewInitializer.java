package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

/**
 * Once the cover is laid out, builds its face indicator and focus marker and adds them as overlays.
 */
final class ViewInitializer implements Runnable {
    private final FaceFocusView view;

    ViewInitializer(FaceFocusView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.faceDrawer = new FaceIndicator(view.getWidth(), view.getHeight());
        view.focusMarker = new FocusMarker(view.getWidth(), view.getHeight());
        view.overlays.add(view.faceDrawer);
        view.overlays.add(view.focusMarker);
    }
}

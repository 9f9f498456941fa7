package unnamed;

public final class ProfileImageLoader<T> implements cdg<T>
{
    final nh requests;
    final String imageUrl;

    public ProfileImageLoader(nh requests, String imageUrl) {
        this.requests = requests;
        this.imageUrl = imageUrl;
    }

    /**
     * Starts a load of imageUrl and passes the outcome to emitter through ProfileImageListener.
     */
    @Override
    public final void a(cde<T> emitter) {
        requests.d().a(imageUrl).a((vc) new ProfileImageListener(emitter)).c();
    }
}

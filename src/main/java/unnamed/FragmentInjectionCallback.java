package unnamed;

/**
 * Only fragments that are ViewCacheHolder go to ccd.a; any other fragment is ignored.
 */
public final class FragmentInjectionCallback extends er.a {
    @Override
    public final void a(em f) {
        if (f instanceof ViewCacheHolder) {
            ccd.a(f);
        }

    }

    FragmentInjectionCallback() {
    }
}

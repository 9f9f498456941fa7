package unnamed;

/**
 * Marks the activities and fragments that take their fields from Dagger: AppInjector injects such
 * activities and FragmentInjectionCallback such fragments.
 */
public interface Injectable {
}

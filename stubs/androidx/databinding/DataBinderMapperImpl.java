// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates for the application module (the runtime is not served by a public registry): it merges
// the app's own mapper, whose collectDependencies() brings in the other modules' mappers. The app's
// mapper is looked up by name, so that this source folder still builds while the app's mapper is
// held out of the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "net.jalvinex.wansviewplus.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // Without the app's mapper no layout has a binding: DataBindingUtil returns null.
        }
    }
}

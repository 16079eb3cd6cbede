/*
 * Plain holder for one package name, with a toString that prints the name in quotes.
 */
package app.model;

public class PackageModel {
    public String packageName;

    @Override
    public String toString() {
        return "PackageModel{" +
                "packageName='" + packageName + '\'' +
                '}';
    }
}

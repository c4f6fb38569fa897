/*
 * Declares an entry point whose body is empty, so running it does nothing.
 */
package modules;

public class MissingDescFinder {
    
    public static void main(String[] args) {
    }
}

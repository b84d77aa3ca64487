/*
 * Declares a cloneable call that runs synchronously, returning a Response or throwing IOException.
 */
package net;

import java.io.IOException;

public interface Call extends Cloneable {

    Response execute() throws IOException;
}

/*
 * Holds one FileDescriptor in a read-only property and adds no behavior.
 */
package io.fd

import java.io.FileDescriptor

class FileDescriptorWrapper(val fileDescriptor: FileDescriptor)

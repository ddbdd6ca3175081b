/*
 * Accessors for an XML node's name parts, namespace and schema declaration.
 */
package xml.model;

import xml.schema.XmlSchema;

public interface XmlNode {

    public String getLocalName();

    public String getPrefix();

    public String getNamespace();

    public XmlSchema getDeclaration();
}

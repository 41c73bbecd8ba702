package test.bruhnNewtech.util;

import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.junit.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class used for comparing two documents expected to be equivalent.
 * Comparison is performed by generating a white list of xpath expressions
 * with their expected values and validating that the result document
 * contains those same expressions and values.
 */
public final class DocumentComparisonUtil {

    /**
     * Not instantiable; every member is static.
     */
    private DocumentComparisonUtil() {

    }

    /**
     * Generates expressions from referenceDocument and ensures that the
     * same expressions can be found in resultDocument and the values of 
     * those expressions are equal to the values in the reference document.
     * Does not validate that resultDocument has no additional expressions.
     * @param referenceDocument The document containing the xpath and values to use for comparision
     * @param resultDocument The document that was produced that requires testing
     * @throws Exception Thrown if error occurs
     */
    public static final void compareDocuments(Document referenceDocument, Document resultDocument) throws Exception {
        // A null ignore list means no expression is ignored.
        DocumentComparisonUtil.compareDocuments(referenceDocument, resultDocument, null, false);
    }

    /**
     * Generates expressions from referenceDocument and ensures that the
     * same expressions can be found in resultDocument and the values of 
     * those expressions are equal to the values in the reference document.
     * Does not validate that resultDocument has no additional expressions.
     * @param referenceDocument The document containing the xpath and values to use for comparision
     * @param resultDocument The document that was produced that requires testing
     * @param ignorableExpressions Iterable collection containing xpath expressions that should be ignored
     * @throws Exception Thrown if error occurs
     */
    public static final void compareDocuments(Document referenceDocument, Document resultDocument, Iterable<String> ignorableExpressions) throws Exception {
        DocumentComparisonUtil.compareDocuments(referenceDocument, resultDocument, ignorableExpressions, false);
    }

    /**
     * Generates expressions from referenceDocument and ensures that the
     * same expressions can be found in resultDocument and the values of 
     * those expressions are equal to the values in the reference document.
     * @param referenceDocument The document containing the xpath and values to use for comparision
     * @param resultDocument The document that was produced that requires testing
     * @param ignorableExpressions Iterable collection containing xpath expressions that should be ignored
     * @param warnOnExtraData If true, prints a warning for expressions of resultDocument that don't match referenceDocument
     * @throws Exception Thrown if error occurs
     */
    public static final void compareDocuments(Document referenceDocument, Document resultDocument, Iterable<String> ignorableExpressions, boolean warnOnExtraData) throws Exception {
        if (referenceDocument == null) {
            if (resultDocument == null) {
                return;
            }
            
            // Assert.fail throws, so a null reference with a non-null result never reaches
            // extraction. Two null documents count as equal.
            Assert.fail("Reference document was null.");
        }

        // HashMap iteration order is unspecified, so when several paths differ, which mismatch is
        // reported first can vary between runs.
        HashMap<String, String> xPathAttributeExpressions = new HashMap<String, String>();
        HashMap<String, String> xPathElementExpressions = new HashMap<String, String>();
        DocumentComparisonUtil.extractXPathExpressions(referenceDocument, xPathAttributeExpressions, xPathElementExpressions);

        /*
         * Evaluate every non-ignored expression of the reference document
         * against the result document and fail on any mismatch.
         */
        for (String xPathExpression : xPathAttributeExpressions.keySet()) {
            if (!checkIgnore(xPathExpression, ignorableExpressions)) {
                // Attribute paths are compared as string values. Element paths are compared
                // through nodeToString, so the element's name takes part in the comparison as
                // well.
                DocumentComparisonUtil.evaluateExpression(resultDocument, xPathExpression, XPathConstants.STRING, xPathAttributeExpressions.get(xPathExpression), false, true);
            }
        }

        for (String xPathExpression : xPathElementExpressions.keySet()) {
            if (!checkIgnore(xPathExpression, ignorableExpressions)) {
                DocumentComparisonUtil.evaluateExpression(resultDocument, xPathExpression, XPathConstants.NODE, xPathElementExpressions.get(xPathExpression), false, true);
            }
        }

        /*
         * If warnOnExtraData is true, search for any expressions in the result
         * document that aren't in the expected document to generate extra
         * warning output.
         */
        if (warnOnExtraData) {
            HashMap<String, String> xPathAttributeExpressions1 = new HashMap<String, String>();
            HashMap<String, String> xPathElementExpressions1 = new HashMap<String, String>();
            // This reverse pass runs only after every forward check has passed, because the first
            // mismatch throws. It only prints warnings and never fails the test.
            DocumentComparisonUtil.extractXPathExpressions(resultDocument, xPathAttributeExpressions1, xPathElementExpressions1);

            /*
             * Evaluate every non-ignored expression of the result document
             * against the reference document and only warn on mismatches.
             */
            for (String xPathExpression : xPathAttributeExpressions1.keySet()) {
                if (!checkIgnore(xPathExpression, ignorableExpressions)) {
                    // warnOnFail true and failOnFail false: differences found from the result
                    // document's side are reported but do not fail.
                    DocumentComparisonUtil.evaluateExpression(referenceDocument, xPathExpression, XPathConstants.STRING, xPathAttributeExpressions1.get(xPathExpression), true, false);
                }
            }

            for (String xPathExpression : xPathElementExpressions1.keySet()) {
                if (!checkIgnore(xPathExpression, ignorableExpressions)) {
                    DocumentComparisonUtil.evaluateExpression(referenceDocument, xPathExpression, XPathConstants.NODE, xPathElementExpressions1.get(xPathExpression), true, false);
                }
            }
        }
    }

    /**
     * The output is "name: value" and has to match exactly between the two documents, because the
     * NODE comparison relies on it.
     */
    private static final String nodeToString(Node node) {
        String retVal = null;
        
        if (node == null) {//If node is null, return "null" as the string
            retVal = "null";
        } else if (node instanceof Element) {//If node is an element, compute the string based on whether or not it has element children
            Element nodeElement = (Element)node;
            boolean hasChildElements = false;
            for (Node checkNode = nodeElement.getFirstChild(); checkNode != null; checkNode = checkNode.getNextSibling()) {
                if (checkNode instanceof Element) {
                    hasChildElements = true;
                    break;
                }
            }
            
            // Elements with child elements are compared by name only, since a DOM element's node
            // value is null, giving "name: null". Their descendants' text is checked through the
            // children's own entries. Leaf elements include their full text content, for example
            // "price: 9.99".
            retVal = String.format("%1$s: %2$s", node.getNodeName(), hasChildElements ? node.getNodeValue() : node.getTextContent());
        } else {//If node isn't an element, get its name and value
            retVal = String.format("%1$s: %2$s", node.getNodeName(), node.getNodeValue());
        }
        
        return retVal;
    }

    /**
     * Identifies if xPathExpression matches any expressions in ignorableExpressions and returns the appropriate value 
     * @param xPathExpression The xPathExpression to search ignorableExpressions for a match
     * @param ignorableExpressions The Iterable collection of ignorable XPath strings to check
     * @return True if xPathExpression matches anything in ignorableExpressions, false otherwise
     */
    private static final boolean checkIgnore(String xPathExpression, Iterable<String> ignorableExpressions) {
        boolean ignoreExpression = false;
        
        if (ignorableExpressions != null) {
            for (String ignoreExp : ignorableExpressions) {
                // Ignorable expressions are regular expressions matched against the whole
                // generated path, so "[" must be escaped: "//root/item\\[1\\]" ignores the first
                // item, and "//root/item.*" ignores every item with its attributes and
                // descendants.
                if (xPathExpression.matches(ignoreExp)) {
                    ignoreExpression = true;
                    break;
                }
            }
        }
        
        return ignoreExpression;
    }
    
    /**
     * Helper method used to evaluate an xPath expression against a document and
     * assert that the results match a given value.
     * 
     * @param d
     *            The document to evaluate against
     * @param xPathExpression
     *            The xPath expression to return the expected value given by expectedValue
     * @param valueType
     *            The expected QName value type of the value requested.  Both object retrieved and expectedValue will be cast as the string representation of the type.  Only STRING and NODE types are supported.
     * @param expectedValue
     *            The expected value for this xPath expression
     * @param warnOnFail
     *            If true, creates an println of failure reason, otherwise no output is provided
     * @param failOnFail
     *            If true, asserts that expected value matches the value retrieved for the xPathExpression
     * @throws XPathExpressionException
     */
    private static final void evaluateExpression(Document d, String xPathExpression, QName valueType, String expectedValue, boolean warnOnFail, boolean failOnFail) throws XPathExpressionException {

        String evaluationResult = null;

        if (XPathConstants.STRING.equals(valueType)) {
            // XPath string evaluation of a path that matches nothing yields "", not null. A
            // missing attribute therefore fails unless the expected value is also "".
            evaluationResult = (String) (XPathFactory.newInstance().newXPath()).evaluate(xPathExpression, d, XPathConstants.STRING);
        } else if (XPathConstants.NODE.equals(valueType)) {
            // A path that selects no node becomes the text "null" through nodeToString, so it is
            // compared as a string like any other value.
            evaluationResult = DocumentComparisonUtil.nodeToString((Node) (XPathFactory.newInstance().newXPath()).evaluate(xPathExpression, d, XPathConstants.NODE));
        } else {
            throw new IllegalArgumentException(String.format("Unsupported QName [%1$s].  Only STRING and NODE are supported.", valueType));
        }

        /*
         * If evaluationResult differs from the expected value,
         * provide a warning and/or fail the test.
         */
        if (evaluationResult != null) {
            if (!evaluationResult.equals(expectedValue)) {
                if (warnOnFail) {
                    // In the warning pass, expectedValue comes from the result document and
                    // evaluationResult from the reference document, which is why the labels look
                    // reversed.
                    System.out.println(String.format("Found unmatched xpath expression \"%1$s\" in result document.  Value in resultDocument was [%2$s].  Value in referenceDocument was [%3$s]", xPathExpression, expectedValue, evaluationResult));
                }
                if (failOnFail) {
                    // The values already differ here, so this assertion always fails, and its
                    // message shows both values.
                    Assert.assertEquals(String.format("Unexpected output for xpath \"%1$s\"", xPathExpression), expectedValue, evaluationResult);
                }
            }
        }
        /*
         * If evaluation result is null but a value has been provided for
         * expectedValue, provide a warning and/or fail the test.
         */
        else if (expectedValue != null) {
            if (warnOnFail) {
                System.out.println(String.format("Found unmatched xpath expression \"%1$s\" in result document.  Value in resultDocument was [%2$s].  Value in referenceDocument was [%3$s]", xPathExpression, expectedValue, evaluationResult));
            }
            if (failOnFail) {
                Assert.assertEquals(String.format("Unexpected output for xpath \"%1$s\"", xPathExpression), expectedValue, evaluationResult);
            }
        }
    }

    /**
     * Creates collections of xpath expressions which can be used for ensuring
     * that two documents have identical data within node elements and
     * attributes.
     * 
     * @param d
     *            The document to iterate through to generate xpath expression
     *            collections. If null, collections are left unchanged.
     * @param xPathAttributeExpressions
     *            Collection of xpath expressions which point to attribute
     *            nodes.
     * @param xPathElementExpressions
     *            Collection of xpath expressions which point to element nodes.
     * @throws Exception
     */
    public static final void extractXPathExpressions(Document d, HashMap<String, String> xPathAttributeExpressions, HashMap<String, String> xPathElementExpressions) throws Exception {
        // A null document leaves both maps empty, so no expression is checked against the other
        // document.
        if (d == null) {
            return;
        }

        // The root element gets no index, and the leading "//" lets the root name match at any
        // depth. For root "order", paths look like "//order/line[2]/@id".
        String pathToDocumentElement = String.format("//%1$s", DocumentComparisonUtil.toXPathStep(d.getDocumentElement()));
        DocumentComparisonUtil.extractXPathExpressions(d.getDocumentElement(), pathToDocumentElement, xPathAttributeExpressions, xPathElementExpressions);
    }

    /**
     * Creates collections of xpath expressions which can be used for ensuring
     * that two documents have identical data within node elements and
     * attributes.
     * 
     * @param e
     *            Current location in document being indexed
     * @param pathToElement
     *            Xpath expression which points to the current element location
     * @param xPathAttributeExpressions
     *            Collection which will contain xpath expressions for every
     *            attribute found in the current document
     * @param xPathElementExpressions
     *            Collection which will contain xpath expressions for every
     *            element found in the current document
     * @throws Exception
     */
    public static final void extractXPathExpressions(Element e, String pathToElement, HashMap<String, String> xPathAttributeExpressions, HashMap<String, String> xPathElementExpressions) throws Exception {
        /*
         * Logic which prevents errors if caller attempts to feed null element
         * into extract call
         */
        if (e == null) {
            return;
        }

        /*
         * Retrieve all attributes for the current element and add all info to
         * xPathAttributeExpressions.
         */
        NamedNodeMap attributeMap = e.getAttributes();
        for (int attributeIndex = 0; attributeIndex < attributeMap.getLength(); attributeIndex++) {
            Node attributeNode = attributeMap.item(attributeIndex);
            // For example, "//order/line[2]/@id" holds the value of the id attribute on the second
            // line element. A namespace declaration is no XPath attribute, so it is read from the
            // namespace axis: "//order/namespace::*[name()='p']" holds the URI bound to p.
            String pathToAttribute = XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attributeNode.getNamespaceURI())
                ? String.format("%1$s/namespace::*[name()='%2$s']", pathToElement, attributeNode.getPrefix() == null ? "" : attributeNode.getLocalName())
                : String.format("%1$s/@%2$s", pathToElement, DocumentComparisonUtil.toXPathStep(attributeNode));
            xPathAttributeExpressions.put(pathToAttribute, attributeNode.getNodeValue());
        }

        NodeList childNodes = e.getChildNodes();

        if (childNodes != null) {

            int childElementXPathIndex = 0;
            // Counts are kept per parent element, so numbering restarts at 1 under each parent.
            HashMap<String, Integer> childNameCountMap = new HashMap<String, Integer>();

            /*
             * Iterate through the child nodes
             */
            for (int childNodeIndex = 0; childNodeIndex < childNodes.getLength(); childNodeIndex++) {

                Node childNode = childNodes.item(childNodeIndex);

                /*
                 * Only element children are indexed, with a per-name
                 * position counter for the xpath index
                 */
                if (childNode instanceof Element) {

                    String currentChildElementNodeName = DocumentComparisonUtil.toXPathStep(childNode);
                    Integer lastIndexForChildName = childNameCountMap.get(currentChildElementNodeName);
                    // The index counts only earlier siblings with the same name, matching XPath's
                    // name[n] position predicate. Children a, b, a yield a[1], b[1] and a[2], not
                    // a[3].
                    childElementXPathIndex = (lastIndexForChildName == null) ? 1 : lastIndexForChildName.intValue() + 1;
                    childNameCountMap.put(currentChildElementNodeName, childElementXPathIndex);

                    // For example, "//order/line[2]" for the second line child of the root.
                    String pathToChild = String.format("%1$s/%2$s[%3$s]", pathToElement, currentChildElementNodeName, childElementXPathIndex);

                    DocumentComparisonUtil.extractXPathExpressions((Element) childNode, pathToChild, xPathAttributeExpressions, xPathElementExpressions);
                }
            }
        }

        /*
         * Add current element info to xPathElementExpressions
         */
        xPathElementExpressions.put(pathToElement, DocumentComparisonUtil.nodeToString(e));
    }

    /**
     * Gives the XPath step that selects a node by name. A node in a namespace is selected by its
     * local name and namespace URI, so no prefix has to be bound when the expression is evaluated.
     * @param node The element or attribute
     * @return Its name, or for example "*[local-name()='y' and namespace-uri()='urn:a']"
     */
    private static final String toXPathStep(Node node) {
        if (node.getNamespaceURI() == null) {
            return node.getNodeName();
        }
        return String.format("*[local-name()='%1$s' and namespace-uri()='%2$s']", node.getLocalName(), node.getNamespaceURI());
    }
}

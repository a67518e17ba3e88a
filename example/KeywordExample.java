/*
 * Drives the services in the order a caller needs them. Each keyword is added and then found again
 * by prefix, so the bean carries its generated ref no, and the three found beans become product
 * 100's links at priorities 1, 2 and 3. Shopper 7's "P" action on product 100 is then recorded,
 * and everything is committed in one transaction. Afterwards the active keywords, product 100's
 * links and the shopper's products are read back and printed.
 */
import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.PurchaseBean;
import com.belravel.keyword.bean.SearchBean;
import com.belravel.keyword.service.KeywordService;
import com.belravel.keyword.service.ProductService;
import com.belravel.keyword.service.PurchaseService;
import com.belravel.keyword.service.SearchService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The caller's part: open a connection, tag a product with keywords, record a shopper's purchase
 * and read back what the services return. H2 in DB2 mode stands in for the DB2 server.
 *
 */
public class KeywordExample {

	public static void main(String[] args) throws Exception {

		// The in-memory database lasts only while this connection is open, and INIT loads the
		// schema each time it connects.
		Connection conn = DriverManager.getConnection(
				"jdbc:h2:mem:example;MODE=DB2;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		try {
			conn.setAutoCommit(false);

			KeywordService keywordService = new KeywordService();
			List<KeywordBean> links = new ArrayList<KeywordBean>();
			String[] words = { "green tea", "oolong", "teapot" };

			for (int i = 0; i < words.length; i++) {
				KeywordBean bean = new KeywordBean();
				bean.setKeyword(words[i]);
				bean.setUser("example");
				System.out.println("addKeyword " + words[i] + ": " + keywordService.addKeyword(conn, bean));

				// addKeyword returns a status code rather than the bean's ref no, so the prefix
				// lookup fetches the stored bean; get(0) throws if nothing matches.
				bean = keywordService.getKeywordPrefixList(conn, words[i]).get(0);
				bean.setProductRefNo(100);
				bean.setPriority(i + 1);
				bean.setUser("example");
				links.add(bean);
			}
			ProductService productService = new ProductService();
			productService.addProductKeyword(conn, links);

			PurchaseBean purchase = new PurchaseBean();
			purchase.setShopperRefNo(7);
			purchase.setProductRefNo(100);
			purchase.setSearchType("P");
			new PurchaseService().addProductPattern(conn, purchase);
			conn.commit();

			for (KeywordBean bean : keywordService.getKeywordActiveList(conn)) {
				System.out.println("active keyword " + bean.getKeywordRefNo() + " " + bean.getKeyword());
			}
			for (KeywordBean bean : productService.getProductKeywordSetByProductRefNo(conn, 100)) {
				System.out.println("product 100 keyword " + bean.getKeyword() + " at priority " + bean.getPriority());
			}
			SearchBean search = new SearchBean();
			search.setShopperRefNo(7);
			// "A" asks for products of any action type, and at most ten rows come back.
			search.setSearchType("A");
			search.setNoOfRecords(10);
			System.out.println("shopper 7 products " + new SearchService().getProductListByType(conn, search));
		} finally {
			conn.close();
		}
	}
}

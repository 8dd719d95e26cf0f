/*
 * Exercises HibernateDaoImpl, a DAO bound to a session passed to its constructor. Setup clears the
 * table, takes the thread session from HibernateUtil, begins a transaction on it and hands the
 * session to the DAO. Teardown commits and closes that session. Filters use a map of property to
 * Criteria operator name, and counts come back as numbers rather than Strings.
 */
package qcs.persistence.template.hibernate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static qcs.persistence.teste.Banco.nomes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qcs.persistence.teste.Banco;
import qcs.persistence.teste.Cliente;
import qcs.persistence.util.HibernateUtil;

public class HibernateDaoImplTest {

	public static class ClienteHibernateDao extends HibernateDaoImpl<Cliente, Long> {

		private static final long serialVersionUID = 1L;

		public ClienteHibernateDao(Session session) {
			super(session);
		}

		public Cliente update(Cliente cliente) {
			// Merges through the session the DAO was built with, so the update joins the test's
			// transaction.
			return (Cliente) getSession().merge(cliente);
		}

		public Collection<Cliente> listWithFilter(Map<String, Object> filters, int first, int count,
				String orderByAttribute, boolean ascending) {
			return null;
		}

	}

	private Session sessao;

	private ClienteHibernateDao dao;

	@Before
	public void preparar() {
		Banco.limpar();
		sessao = HibernateUtil.getSession();
		sessao.beginTransaction();
		dao = new ClienteHibernateDao(sessao);
	}

	@After
	public void encerrar() {
		sessao.getTransaction().commit();
		sessao.close();
	}

	@Test
	public void gravaRemoveEBuscaPeloId() throws Exception {
		Cliente ana = dao.persist(new Cliente("Ana"));
		assertNotNull(dao.add(new Cliente("Bia")).getId());
		dao.makeTransient(dao.makePersistent(new Cliente("Caio")));
		// The query runs in the DAO's own session, and Hibernate's default auto flush writes the
		// pending inserts and Caio's deletion first. That leaves Ana and Bia.
		assertEquals("Ana Bia", nomes(sessao.createQuery("from Cliente order by nome").list()));
		// Clearing the first-level cache between lookups forces each of find, load, get and
		// getByCriteria to read from the database rather than reuse the instance cached by the
		// previous call.
		sessao.clear();

		Long id = ana.getId();
		assertEquals("Ana", dao.find(id).getNome());
		sessao.clear();
		assertEquals("Ana", dao.load(id).getNome());
		sessao.clear();
		assertEquals("Ana", dao.get(id).getNome());
		sessao.clear();
		assertEquals("Ana", dao.getByCriteria(id).getNome());
	}

	@Test
	public void listaContaEFiltra() throws Exception {
		for (String nome : new String[] { "Ana", "Mariana", "Bia" }) {
			dao.makePersistent(new Cliente(nome));
		}
		assertEquals(3, dao.listAll().size());
		assertEquals("Ana Bia", nomes(dao.list(0, 2, "nome", true)));
		// Descending over Ana, Bia and Mariana, offset 1 and size 2 give Bia, Ana.
		assertEquals("Bia Ana", nomes(dao.list(1, 2, "nome", false)));
		// Here the count compares with an int, unlike the String counts of the generic DAOs.
		assertEquals(3, dao.getMaxRows());

		Map<String, String> operadores = new HashMap<String, String>();
		Map<String, Object> valores = new HashMap<String, Object>();
		operadores.put("nome", "eq");
		valores.put("nome", "Ana");
		assertEquals("Ana", nomes(dao.find(operadores, valores, 0, 10)));
		assertEquals(1, dao.getMaxRows(operadores, valores));
		operadores.put("nome", "ilike");
		valores.put("nome", "aNA");
		// ilike with "aNA" is expected to match ignoring case: Ana and Mariana, so 2 rows.
		assertEquals(2, dao.find(operadores, valores, 0, 10).size());
		assertEquals(2, dao.getMaxRows(operadores, valores));
		assertEquals(2, dao.find(null, null, 0, 2).size());
	}

}

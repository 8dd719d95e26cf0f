/*
 * Exercises GenericJPADaoImpl against the "teste" persistence unit. One EntityManagerFactory is
 * created before all tests and closed after them. The test uses it to empty the table and to build
 * entity managers for the DAOs. A DAO built from the unit name is expected to manage its own
 * entity manager. One built from an EntityManager, with or without its transaction, leaves that
 * manager open for the caller. Ordering is passed as a JPQL order clause fragment.
 */
package qcs.persistence.template.jpa.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static qcs.persistence.teste.Banco.nomes;

import java.util.Collections;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qcs.persistence.teste.Cliente;

public class GenericJPADaoImplTest {

	public static class ClienteDaoJPA extends GenericJPADaoImpl<Cliente, Long> {

		public ClienteDaoJPA(String pu) {
			super(pu);
		}

		public ClienteDaoJPA(EntityManager em) {
			super(em);
		}

		public ClienteDaoJPA(EntityManager em, EntityTransaction transaction) {
			super(em, transaction);
		}

		public Cliente update(Cliente cliente) {
			// Delegates to the superclass merge and returns the managed copy it produces.
			return merge(cliente);
		}

	}

	private static EntityManagerFactory emf;

	private ClienteDaoJPA dao;

	@BeforeClass
	public static void abrir() {
		emf = Persistence.createEntityManagerFactory("teste");
	}

	@AfterClass
	public static void fechar() {
		emf.close();
	}

	@Before
	public void preparar() {
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		// The bulk delete runs in its own transaction on a manager that is then closed, so no
		// managed Cliente carries over into the test.
		em.createQuery("delete from Cliente").executeUpdate();
		em.getTransaction().commit();
		em.close();
		dao = new ClienteDaoJPA("teste");
	}

	private void criar(String... nomes) {
		for (String nome : nomes) {
			assertNotNull(dao.create(new Cliente(nome)));
		}
	}

	@Test
	public void criaBuscaAtualizaERemove() {
		Cliente ana = dao.create(new Cliente("Ana"));
		assertEquals("Ana", dao.find(ana.getId()).getNome());
		// DAOs built from the same unit name are expected to share one EntityManagerFactory.
		assertSame(dao.getEmf(), new ClienteDaoJPA("teste").getEmf());
		assertNull(dao.find(-1L));

		ana.setNome("Bia");
		assertEquals("Bia", dao.merge(ana).getNome());
		assertEquals("Bia", dao.find(ana.getId()).getNome());

		assertNotNull(dao.remove(ana));
		assertNull(dao.find(ana.getId()));
	}

	@Test
	public void listaOrdenaContaELimpaASessao() {
		criar("Bia", "Ana", "Caio");
		assertEquals(3, dao.listAll().size());
		// The order argument is a fragment: "nome" sorts ascending to Ana, Bia, and "nome desc"
		// sorts descending to Caio, Bia.
		assertEquals("Ana Bia", nomes(dao.list(0, 2, "nome")));
		assertEquals("Caio Bia", nomes(dao.list(0, 2, "nome desc")));
		// An order fragment containing a semicolon is expected to be refused, so list returns null
		// instead of running the query.
		assertNull(dao.list(0, 2, "nome; drop"));
		assertEquals("3", dao.getMaxRows());

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		ClienteDaoJPA daoDaTransacao = new ClienteDaoJPA(em, em.getTransaction());
		// The entity read through a DAO bound to the caller's manager is managed by that manager.
		// cleanSession is expected to detach it without closing anything, and the caller then
		// rolls back and closes.
		Cliente ana = daoDaTransacao.list(0, 1, "nome").get(0);
		assertTrue(em.contains(ana));
		daoDaTransacao.cleanSession();
		assertFalse(em.contains(ana));
		em.getTransaction().rollback();
		em.close();
	}

	@Test
	public void consultasNomeadas() {
		criar("Ana", "Bia");
		Map<String, Object> ana = Collections.<String, Object> singletonMap("nome", "Ana");
		// Cliente.porNome is the named query declared on Cliente, with parameter nome.
		// findUniqueByNamedQuery returns null when no row matches, as with Caio.
		assertEquals("Ana", nomes(dao.find("Cliente.porNome", ana)));
		assertEquals("Ana", dao.findUniqueByNamedQuery("Cliente.porNome", ana).getNome());
		assertNull(dao.findUniqueByNamedQuery("Cliente.porNome", Collections.<String, Object> singletonMap("nome", "Caio")));
	}

	@Test
	public void usaOEntityManagerDeQuemChama() {
		EntityManager em = emf.createEntityManager();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		assertNotNull(new ClienteDaoJPA(em, tx).create(new Cliente("Ana")));
		// The DAO must leave the caller's transaction active and the manager open. The
		// self-managed dao sees the row only after the caller's commit.
		assertTrue(em.isOpen() && tx.isActive());
		tx.commit();
		em.close();
		assertEquals("1", dao.getMaxRows());

		em = emf.createEntityManager();
		ClienteDaoJPA daoDoEm = new ClienteDaoJPA(em);
		// With only an EntityManager, create is expected to store Bia so that this DAO counts 2,
		// while the manager stays open for the caller to close.
		assertNotNull(daoDoEm.create(new Cliente("Bia")));
		assertTrue(em.isOpen());
		assertEquals("2", daoDoEm.getMaxRows());
		em.close();
	}

}
